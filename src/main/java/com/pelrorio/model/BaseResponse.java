/*
 * Holds the shared envelope that every answer type extends.
 */
package com.pelrorio.model;

/**
 * The envelope of every answer of the app's server: {"status": {"code": 0, "description": "..."}, "result": ...}.
 * Subclasses add their own {@code result}. A code of 0 is success; otherwise code / 10000 gives the category.
 */
public class BaseResponse {
    private StatusEntity status;

    public StatusEntity getStatus() {
        return status;
    }

    public boolean isSuccess() {
        // A missing status counts as failure, not success: code 0 passes, and code 20001 fails.
        return status != null && status.getIntCode() == 0;
    }

    public static class StatusEntity {
        private int code;
        private String description;

        /**
         * 0 when nothing sets the code, which isSuccess would then read as success.
         */
        public int getIntCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }
    }
}
