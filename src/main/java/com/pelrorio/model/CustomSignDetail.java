/*
 * Holds one custom sign order: its counts sit in result beside a process list, where each round
 * lists its script images by id. The lists may be null when omitted, and the counts keep Java's
 * default of 0 if not set.
 */
package com.pelrorio.model;

import java.util.List;

/**
 * A custom sign order with its design rounds (process 1, 2, ...), each holding its scripts.
 */
public class CustomSignDetail extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int modify_times;
        private int script_count;
        private int satisfied_video_count;
        /**
         * One entry per design round, where process numbers the round; process 2, for example,
         * holds the scripts of the second round.
         */
        private List<ProcessBean> process;

        public int getModify_times() {
            return modify_times;
        }

        public int getScript_count() {
            return script_count;
        }

        public int getSatisfied_video_count() {
            return satisfied_video_count;
        }

        public List<ProcessBean> getProcess() {
            return process;
        }

        public static class ProcessBean {
            private int process;
            private List<ScriptBean> script;

            public int getProcess() {
                return process;
            }

            public List<ScriptBean> getScript() {
                return script;
            }

            public static class ScriptBean {
                /**
                 * The id of the script itself, separate from the order's id.
                 */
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
}
