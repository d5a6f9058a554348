/*
 * Gives UserSignShowEntity items at result.user_sign. Each response covers one page only, so the
 * caller must join successive pages.
 */
package com.pelrorio.model;

import java.util.List;

/**
 * One page of finished user signs shown to everyone.
 */
public class RecommendSignListV2Response extends BaseResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private List<UserSignShowEntity> user_sign;

        public List<UserSignShowEntity> getUser_sign() {
            return user_sign;
        }
    }
}
