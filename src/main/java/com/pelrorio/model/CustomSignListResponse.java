/*
 * Read-only view of a list of custom sign orders. Each ResultBean nests two script lists: one of
 * preview images, and one of finished scripts with their video, idea and suggestion. No class here
 * has a setter or a constructor, so every field keeps the value it was filled with. An absent
 * value leaves a reference null and a number 0.
 */
package com.pelrorio.model;

import java.util.List;

/**
 * The user's paid custom sign orders; result is the list itself. status: 2 designing, 3 scripts
 * ready, 4 recording, 5 complete, 7 modifying.
 */
public class CustomSignListResponse extends BaseResponse {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int id;
        private String sign_name;
        /**
         * Compared as a plain int. A code that is not in the class comment's list, such as 1 or 6,
         * matches none of the named states.
         */
        private int status;
        /**
         * Held as an int, so converting it to milliseconds needs a long multiply: in int
         * arithmetic deadline_time_stamp * 1000 overflows for any value above 2,147,483.
         */
        private int deadline_time_stamp;
        /**
         * Null if the response omits it, so check before iterating.
         */
        private List<PreviewScriptBean> preview_script;
        private List<SatisfiedScriptBean> satisfied_script;

        public int getId() {
            return id;
        }

        public String getSign_name() {
            return sign_name;
        }

        public int getStatus() {
            return status;
        }

        public int getDeadline_time_stamp() {
            return deadline_time_stamp;
        }

        public List<PreviewScriptBean> getPreview_script() {
            return preview_script;
        }

        public List<SatisfiedScriptBean> getSatisfied_script() {
            return satisfied_script;
        }

        public static class PreviewScriptBean {
            private String image;

            public String getImage() {
                return image;
            }
        }

        /**
         * A finished script. The time stamps are kept as strings (seconds).
         */
        public static class SatisfiedScriptBean {
            private int id;
            private String create_time;
            /**
             * A string of seconds, so parse it before any arithmetic. Long.parseLong throws
             * NumberFormatException on an empty or non-numeric value.
             */
            private String create_time_stamp;
            private String complete_time;
            private String complete_time_stamp;
            private int process;
            private int process_number;
            private String image;
            private String video;
            private String idea;
            private String suggestion;

            public int getId() {
                return id;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getCreate_time_stamp() {
                return create_time_stamp;
            }

            public String getComplete_time() {
                return complete_time;
            }

            public String getComplete_time_stamp() {
                return complete_time_stamp;
            }

            public int getProcess() {
                return process;
            }

            public int getProcess_number() {
                return process_number;
            }

            public String getImage() {
                return image;
            }

            public String getVideo() {
                return video;
            }

            public String getIdea() {
                return idea;
            }

            public String getSuggestion() {
                return suggestion;
            }
        }
    }
}
