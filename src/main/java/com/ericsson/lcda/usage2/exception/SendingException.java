/*
 * Unchecked exception raised when the report HTTP send is interrupted.
 */
package com.ericsson.lcda.usage2.exception;

public class SendingException extends RuntimeException {
    public SendingException(String message) {
        super(message);
    }
}
