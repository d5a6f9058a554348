package com.pelrorio.domain;

import com.pelrorio.model.BaseResponse;

/**
 * Answer of sending a verify code; only the status is read.
 */
public class SendAuthCodeResponse extends BaseResponse {
}
