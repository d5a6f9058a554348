package com.pelrorio.exception;

import com.pelrorio.model.BaseResponse;

/**
 * An error status answered by the server; the message is "code: description".
 */
public class StatusException extends Exception {
    private final BaseResponse.StatusEntity status;

    public StatusException(BaseResponse.StatusEntity status, ParamsException cause) {
        super(status.getIntCode() + ": " + status.getDescription(), cause);
        this.status = status;
    }

    public BaseResponse.StatusEntity getStatus() {
        return status;
    }
}
