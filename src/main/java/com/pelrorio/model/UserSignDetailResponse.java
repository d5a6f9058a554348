/*
 * Wraps a single UserSignEntity at result.user_sign, the same type SignListResponse lists for the
 * user.
 */
package com.pelrorio.model;

/**
 * One sign the user has ordered.
 */
public class UserSignDetailResponse extends BaseResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private UserSignEntity user_sign;

        public UserSignEntity getUser_sign() {
            return user_sign;
        }
    }
}
