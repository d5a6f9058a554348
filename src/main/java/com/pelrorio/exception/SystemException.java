/*
 * Wraps a system-category status, such as code 10002, since 10002 / 10000 = 1.
 */
package com.pelrorio.exception;

import com.pelrorio.model.BaseResponse;

/**
 * Server status: system error (code / 10000 == 1).
 */
public class SystemException extends StatusException {

    public SystemException(BaseResponse.StatusEntity status, ParamsException cause) {
        super(status, cause);
    }
}
