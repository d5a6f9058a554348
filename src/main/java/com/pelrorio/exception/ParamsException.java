/*
 * Middle link of the cause chain: status and empty-answer errors sit above it and the UrlException
 * below it.
 */
package com.pelrorio.exception;

/**
 * The form parameters (as JSON) of a failed request; the cause names its url.
 */
public class ParamsException extends Exception {

    public ParamsException(String params, UrlException cause) {
        super(params, cause);
    }
}
