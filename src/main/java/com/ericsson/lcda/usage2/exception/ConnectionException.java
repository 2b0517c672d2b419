/*
 * Unchecked exception carrying the message of a failed report send.
 */
package com.ericsson.lcda.usage2.exception;

public class ConnectionException extends RuntimeException {
    public ConnectionException(String message) {
        super(message);
    }
}
