/*
 * Holds a login answer whose account sits in result.info, read only through getters. Either level
 * may be null when the answer leaves it out, so callers must check getResult and getInfo before
 * reading fields. The int field keeps Java's default of 0 if nothing sets it.
 */
package com.pelrorio.model;

/**
 * Answer of the login calls (quick login, phone login, profile update): the account in
 * result.info, with the session token.
 */
public class AccreditLoginResponse extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        /**
         * The field names are the answer's JSON keys, so renaming one breaks the mapping between
         * this class and the answer.
         */
        public static class InfoBean {
            private int user_id;
            private String platform;
            private String open_id;
            private String token;
            private String phone;
            private String nickname;
            private String avatar;

            public int getUser_id() {
                return user_id;
            }

            public String getPlatform() {
                return platform;
            }

            public String getOpen_id() {
                return open_id;
            }

            public String getToken() {
                return token;
            }

            public String getPhone() {
                return phone;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
