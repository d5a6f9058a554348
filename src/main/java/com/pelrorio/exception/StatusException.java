/*
 * Base of the category exceptions; status must not be null. For example, code 20001 with
 * description "x" gives the message "20001: x".
 */
package com.pelrorio.exception;

import com.pelrorio.model.BaseResponse;

/**
 * An error status answered by the server; the message is "code: description".
 */
public class StatusException extends Exception {
    public StatusException(BaseResponse.StatusEntity status, ParamsException cause) {
        super(status.getIntCode() + ": " + status.getDescription(), cause);
    }
}
