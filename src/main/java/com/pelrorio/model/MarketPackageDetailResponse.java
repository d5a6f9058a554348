/*
 * Holds the decoded reply for one market package: a result object with the models on offer, gift
 * and group image lists, the package itself and the payment methods. Gson fills it through field
 * names, and @SerializedName supplies the one key that cannot be a Java identifier. Both pairs of
 * pay-method accessors read and write the same field.
 */
package com.pelrorio.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MarketPackageDetailResponse extends BaseResponse {

    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {

        /**
         * Declared as ArrayList, not List, so the setter only accepts an ArrayList.
         */
        private ArrayList<ModelEntity> available_models;

        private List<ImageEntity> gift_images;

        private List<ImageEntity> group_images;

        /**
         * "package" is a reserved word in Java, so this annotation binds the JSON key "package" to
         * packageX.
         */
        @SerializedName("package")
        private PackageEntity packageX;
        private List<PayMethodBean> pay_methods;

        public ArrayList<ModelEntity> getAvailable_models() {
            return available_models;
        }

        public List<ImageEntity> getGift_images() {
            return gift_images;
        }

        public List<ImageEntity> getGroup_images() {
            return group_images;
        }

        public PackageEntity getPackageX() {
            return packageX;
        }

        /**
         * getPayMethodList and getPay_methods return the same field, and setPayMethodList and
         * setPay_methods both assign it, so a write through either pair is seen by both.
         */
        public List<PayMethodBean> getPayMethodList() {
            return pay_methods;
        }

        public List<PayMethodBean> getPay_methods() {
            return pay_methods;
        }

        public void setAvailable_models(ArrayList<ModelEntity> available_models) {
            this.available_models = available_models;
        }

        public void setGift_images(List<ImageEntity> gift_images) {
            this.gift_images = gift_images;
        }

        public void setGroup_images(List<ImageEntity> group_images) {
            this.group_images = group_images;
        }

        public void setPackageX(PackageEntity packageX) {
            this.packageX = packageX;
        }

        public void setPayMethodList(List<PayMethodBean> payMethod) {
            this.pay_methods = payMethod;
        }

        public void setPay_methods(List<PayMethodBean> pay_methods) {
            this.pay_methods = pay_methods;
        }
    }
}
