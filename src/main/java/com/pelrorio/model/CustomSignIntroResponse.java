/*
 * Each picture carries its url and pixel size, so a screen can show it at the right aspect ratio
 * before the image loads.
 */
package com.pelrorio.model;

import java.util.List;

/**
 * Introduction pictures of the custom sign service, with their size for the aspect ratio.
 */
public class CustomSignIntroResponse extends BaseResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private List<PicturesEntity> pictures;

        public List<PicturesEntity> getPictures() {
            return pictures;
        }

        public static class PicturesEntity {
            private String url;
            /**
             * The width and height give the ratio: 750 by 1500 is 1:2, so a view 375 wide shows
             * the picture 750 tall. A width of 0 leaves the ratio undefined.
             */
            private int width;
            private int height;

            public String getUrl() {
                return url;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }
    }
}
