/*
 * Wraps a single GroupEntity under result. The group reuses GoodsEntity and ModelEntity, so its
 * goods and models have the same shape as on a goods detail.
 */
package com.pelrorio.model;

import java.util.ArrayList;

/**
 * A goods group (part of a package): its goods, the model it comes with, the models it may be
 * switched to, and the count it includes.
 */
public class MarketGroupDetailResponse extends BaseResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private GroupEntity group;

        public GroupEntity getGroup() {
            return group;
        }

        public static class GroupEntity {
            /**
             * id and name are filled but have no getters, so only count, goods, model and
             * available_models are readable.
             */
            private int id;
            private String name;
            private int count;
            private GoodsEntity goods;
            private ModelEntity model;
            /**
             * Declared as ArrayList, like GoodsEntity.all_models, so it can be passed on without
             * copying.
             */
            private ArrayList<ModelEntity> available_models;

            public int getCount() {
                return count;
            }

            public GoodsEntity getGoods() {
                return goods;
            }

            public ModelEntity getModel() {
                return model;
            }

            public ArrayList<ModelEntity> getAvailable_models() {
                return available_models;
            }
        }
    }
}
