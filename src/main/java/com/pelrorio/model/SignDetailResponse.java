/*
 * Holds one expert sign's sale terms under result: display data, the name rule, and five separate
 * int prices.
 */
package com.pelrorio.model;

/**
 * An expert sign as sold: prices in cents, the name rule (regular, regular_desc) and the design
 * deadline (seconds).
 */
public class SignDetailResponse extends BaseResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private String sign_name;
        private String image_url;
        private String designer_identity;
        /**
         * Raw pattern string, never compiled here. A bad pattern fails only where a caller
         * compiles it, with PatternSyntaxException.
         */
        private String regular;
        private String regular_desc;
        /**
         * Each price is its own int of cents, and the class sums none of them; 5000 shows as
         * 50.00.
         */
        private int design_price;
        private int video_price;
        private int preferential;
        private int insure_price;
        private int modify_price;
        /**
         * Int seconds. Use a long multiply for milliseconds, since value * 1000 in int arithmetic
         * overflows above 2,147,483.
         */
        private int deadline_time_stamp;

        public String getSign_name() {
            return sign_name;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getDesigner_identity() {
            return designer_identity;
        }

        public String getRegular() {
            return regular;
        }

        public String getRegular_desc() {
            return regular_desc;
        }

        public int getDesign_price() {
            return design_price;
        }

        public int getVideo_price() {
            return video_price;
        }

        public int getPreferential() {
            return preferential;
        }

        public int getInsure_price() {
            return insure_price;
        }

        public int getModify_price() {
            return modify_price;
        }

        public int getDeadline_time_stamp() {
            return deadline_time_stamp;
        }
    }
}
