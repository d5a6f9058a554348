/*
 * result.receipt_address is the one address concerned, and it is null if the answer omits it.
 */
package com.pelrorio.model;

/**
 * Answer of adding, updating and deleting a receipt address: the address concerned.
 */
public class AddressResponse extends BaseResponse {
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private ReceiptAddressEntity receipt_address;

        public ReceiptAddressEntity getReceipt_address() {
            return receipt_address;
        }
    }
}
