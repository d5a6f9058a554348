/*
 * Holds one string at result.image. Both getResult() and getImage() can return null when the value
 * is omitted.
 */
package com.pelrorio.model;

/**
 * URL of the image of a name written in one free sign style.
 */
public class OnlineSignImageResponse extends BaseResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private String image;

        public String getImage() {
            return image;
        }
    }
}
