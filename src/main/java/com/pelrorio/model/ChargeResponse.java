/*
 * charge stays a JsonObject tree, so no class is needed for its fields; callers pass it on by
 * serializing it again.
 */
package com.pelrorio.model;

import com.google.gson.JsonObject;

/**
 * A payment charge for the payment screen. charge is kept as a JSON object, so Gson writes it
 * back unchanged (unlike com.pelrorio.pay.model.ChargeResponse, whose charge is a string).
 */
public class ChargeResponse extends BaseResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private JsonObject charge;

        /**
         * Null when the answer has no charge.
         */
        public JsonObject getCharge() {
            return charge;
        }
    }
}
