/*
 * The parameters are chained as cause, so the stack trace also reaches the url.
 */
package com.pelrorio.exception;

/**
 * The server answered without a body.
 */
public class EmptyBodyException extends Exception {

    public EmptyBodyException(String message, ParamsException cause) {
        super(message, cause);
    }
}
