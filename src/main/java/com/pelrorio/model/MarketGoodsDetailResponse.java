/*
 * Nests the goods and the pay methods under result.
 */
package com.pelrorio.model;

import java.util.List;

/**
 * One goods item with its models and images, and the pay methods it can be bought with.
 */
public class MarketGoodsDetailResponse extends BaseResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private GoodsEntity goods;
        private List<PayMethodBean> pay_methods;

        public GoodsEntity getGoods() {
            return goods;
        }

        /**
         * The getter's name differs from the field. The field name pay_methods is what matches the
         * key, so only the getter may be renamed freely.
         */
        public List<PayMethodBean> getPayMethodList() {
            return pay_methods;
        }
    }
}
