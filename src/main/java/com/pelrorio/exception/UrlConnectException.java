/*
 * Tells a failed connection apart from a timeout or SSL failure; all three carry the url as
 * message.
 */
package com.pelrorio.exception;

/**
 * The connection to the server failed; the message is the url with its parameters.
 */
public class UrlConnectException extends UrlException {

    public UrlConnectException(String url, Throwable cause) {
        super(url, cause);
    }
}
