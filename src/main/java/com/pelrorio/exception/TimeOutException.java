/*
 * Only the type marks a timeout; the message and cause work as in UrlException.
 */
package com.pelrorio.exception;

/**
 * The request timed out; the message is the url with its parameters.
 */
public class TimeOutException extends UrlException {

    public TimeOutException(String url, Throwable cause) {
        super(url, cause);
    }
}
