/*
 * Wraps a partner-category status, such as code 30005, since 30005 / 10000 = 3 in integer
 * division.
 */
package com.pelrorio.exception;

import com.pelrorio.model.BaseResponse;

/**
 * Server status: partner (third-party service) error (code / 10000 == 3).
 */
public class PartnerException extends StatusException {

    public PartnerException(BaseResponse.StatusEntity status, ParamsException cause) {
        super(status, cause);
    }
}
