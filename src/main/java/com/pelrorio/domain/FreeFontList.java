package com.pelrorio.domain;

import com.pelrorio.model.BaseResponse;

/**
 * Answer of the font list request; nothing reads more than the status.
 */
public class FreeFontList extends BaseResponse {
}
