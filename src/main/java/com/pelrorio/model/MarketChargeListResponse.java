/*
 * The read path is getResult().getMarket_charge_list(). The list holds only one page, so combining
 * pages is left to the caller.
 */
package com.pelrorio.model;

import java.util.List;

/**
 * One page of the user's market charges, with goods, model and package as nested objects.
 */
public class MarketChargeListResponse extends BaseResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private List<MarketChargeDetailEntity> market_charge_list;

        public List<MarketChargeDetailEntity> getMarket_charge_list() {
            return market_charge_list;
        }
    }
}
