/*
 * Shares its simple name with javax.net.ssl.SSLException, so imports must pick the intended one.
 */
package com.pelrorio.exception;

/**
 * The SSL handshake failed; the message is the url with its parameters.
 */
public class SSLException extends UrlException {

    public SSLException(String url, Throwable cause) {
        super(url, cause);
    }
}
