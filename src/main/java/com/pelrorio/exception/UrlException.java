/*
 * Root of the url failures; the one-argument constructor leaves the cause unset.
 */
package com.pelrorio.exception;

/**
 * A failed request; the message is the url (with its parameters).
 */
public class UrlException extends Exception {

    public UrlException(String url) {
        super(url);
    }

    public UrlException(String url, Throwable cause) {
        super(url, cause);
    }
}
