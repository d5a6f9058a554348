/*
 * result.areas lists the children of one parent; it may be empty, or null when the answer omits
 * it.
 */
package com.pelrorio.model;

import java.util.List;

/**
 * The areas one level below the requested parent (the provinces without a parent).
 */
public class AreaResponse extends BaseResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private List<AreasEntity> areas;

        public List<AreasEntity> getAreas() {
            return areas;
        }
    }
}
