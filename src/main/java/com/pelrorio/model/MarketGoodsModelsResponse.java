/*
 * Gives the models as a concrete ArrayList under result.models. It is null when result or the key
 * is missing.
 */
package com.pelrorio.model;

import java.util.ArrayList;

/**
 * The models to choose from for a goods item or a package charge.
 */
public class MarketGoodsModelsResponse extends BaseResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private ArrayList<ModelEntity> models;

        public ArrayList<ModelEntity> getModels() {
            return models;
        }
    }
}
