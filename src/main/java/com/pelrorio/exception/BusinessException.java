/*
 * Wraps a business-category status, such as code 20001, since 20001 / 10000 = 2.
 */
package com.pelrorio.exception;

import com.pelrorio.model.BaseResponse;

/**
 * Server status: business error (code / 10000 == 2).
 */
public class BusinessException extends StatusException {

    public BusinessException(BaseResponse.StatusEntity status, ParamsException cause) {
        super(status, cause);
    }
}
