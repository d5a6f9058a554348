/*
 * Chained to a ParamsException, which carries the request parameters and the url below them.
 */
package com.pelrorio.exception;

/**
 * The server's answer has no status.
 */
public class EmptyStatusException extends Exception {

    public EmptyStatusException(String message, ParamsException cause) {
        super(message, cause);
    }
}
