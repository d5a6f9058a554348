/*
 * Fallback for categories other than 1 to 3, such as code 40001, whose category is 4.
 */
package com.pelrorio.exception;

import com.pelrorio.model.BaseResponse;

/**
 * Server status: error status of any other category.
 */
public class UnknowException extends StatusException {

    public UnknowException(BaseResponse.StatusEntity status, ParamsException cause) {
        super(status, cause);
    }
}
