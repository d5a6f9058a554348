/*
 * Pairs the updated charge with a raw payment charge under result.
 */
package com.pelrorio.model;

import com.google.gson.JsonObject;

/**
 * A market charge after an action on it. pingpp_charge is the payment charge, present while the
 * charge is to be paid; it is kept as a JSON object for the payment screen.
 */
public class MarketProductChargeResponse extends BaseResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private MarketChargeEntity market_charge;
        /**
         * Left as a Gson JsonObject rather than a typed class, so its keys pass through untouched.
         * When the key is absent, the getter returns null.
         */
        private JsonObject pingpp_charge;

        public MarketChargeEntity getMarket_charge() {
            return market_charge;
        }

        public JsonObject getPingpp_charge() {
            return pingpp_charge;
        }
    }
}
