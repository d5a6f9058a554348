package com.pelrorio.model;

/**
 * Answer of an action whose only outcome is the status.
 */
public class NormalActionResponse extends BaseResponse {
}
