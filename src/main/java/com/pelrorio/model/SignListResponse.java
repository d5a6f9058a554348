/*
 * Returns two independent lists under result: expert signs for sale, each with a star rating and
 * two prices, and the user's own orders as UserSignEntity. Either list may be null if its key is
 * absent.
 */
package com.pelrorio.model;

import java.util.List;

/**
 * The expert signs on sale and the signs the user has ordered.
 */
public class SignListResponse extends BaseResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private List<ExpertSignsEntity> expert_signs;
        private List<UserSignEntity> user_signs;

        public List<ExpertSignsEntity> getExpert_signs() {
            return expert_signs;
        }

        public List<UserSignEntity> getUser_signs() {
            return user_signs;
        }

        /**
         * identification is the star rating; prices in cents.
         */
        public static class ExpertSignsEntity {
            private int expert_sign_id;
            private String sign_name;
            private String image_name;
            private String image_url;
            private String feature;
            /**
             * The class sets no range. A value such as 4 is just an int, so a caller drawing stars
             * should clamp it to its own maximum.
             */
            private int identification;
            /**
             * Cents: design_price 9900 is 99.00, and video_price reads the same way.
             */
            private int design_price;
            private int video_price;

            public int getExpert_sign_id() {
                return expert_sign_id;
            }

            public String getSign_name() {
                return sign_name;
            }

            public String getImage_name() {
                return image_name;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getFeature() {
                return feature;
            }

            public int getIdentification() {
                return identification;
            }

            public int getDesign_price() {
                return design_price;
            }

            public int getVideo_price() {
                return video_price;
            }
        }
    }
}
