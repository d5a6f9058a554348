/*
 * Carries three parts under result: the list of styles, the list of backgrounds, and one
 * SignEntity for the style in use. That style has the same shape as the list items, so it can be
 * matched to one of them by id.
 */
package com.pelrorio.model;

import java.util.List;

/**
 * Free sign styles, background pictures, and the style in use (sign).
 */
public class OnlineSignResponse extends BaseResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private List<SignEntity> sign_list;
        private List<BackgroundEntity> background_list;
        /**
         * Same type as the sign_list entries, but a separate instance. Compare getId() values, not
         * object identity.
         */
        private SignEntity sign;

        public List<SignEntity> getSign_list() {
            return sign_list;
        }

        public List<BackgroundEntity> getBackground_list() {
            return background_list;
        }

        public SignEntity getSign() {
            return sign;
        }

        /**
         * A style; symbol is the URL of its icon.
         */
        public static class SignEntity {
            private int id;
            private String name;
            private String desc;
            private String symbol;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public String getSymbol() {
                return symbol;
            }
        }

        /**
         * A background choice: only an id and an image URL.
         */
        public static class BackgroundEntity {
            private int id;
            private String image;

            public int getId() {
                return id;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
