/*
 * Unchecked exception raised when reading the classpath configuration fails.
 */
package com.ericsson.lcda.usage2.exception;

public class NoConfigurationFileException extends RuntimeException{

    public NoConfigurationFileException(String message) {
        super(message);
    }
}
