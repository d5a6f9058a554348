/*
 * The addresses sit one level down, so reaching them takes getResult() then
 * getReceipt_addresses(), and either may return null.
 */
package com.pelrorio.model;

import java.util.List;

/**
 * The user's receipt addresses.
 */
public class MarketAddressListResponse extends BaseResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private List<ReceiptAddressEntity> receipt_addresses;

        public List<ReceiptAddressEntity> getReceipt_addresses() {
            return receipt_addresses;
        }
    }
}
