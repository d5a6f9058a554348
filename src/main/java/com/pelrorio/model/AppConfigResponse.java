/*
 * Mirrors three nested levels, result.config.config, the last of which holds the four flags as
 * strings. Any level may be null when it is absent. A flag that is not exactly "true", such as
 * "True" or null, counts as off wherever it is compared with "true".
 */
package com.pelrorio.model;

/**
 * App switches at result.config.config. Each flag is the string "true" or "false" (stored as is
 * in the preferences and compared with "true").
 */
public class AppConfigResponse extends BaseResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private ConfigEntity config;

        public ConfigEntity getConfig() {
            return config;
        }
    }

    /**
     * Named after the JSON keys: ConfigEntity is the outer config object, and FlagsEntity is the
     * inner one it wraps.
     */
    public static class ConfigEntity {
        private FlagsEntity config;

        public FlagsEntity getConfig() {
            return config;
        }
    }

    public static class FlagsEntity {
        private String is_market;
        private String is_advertisement;
        private String is_comment;
        private String is_extra;

        public String getIs_market() {
            return is_market;
        }

        public String getIs_advertisement() {
            return is_advertisement;
        }

        public String getIs_comment() {
            return is_comment;
        }

        public String getIs_extra() {
            return is_extra;
        }
    }
}
