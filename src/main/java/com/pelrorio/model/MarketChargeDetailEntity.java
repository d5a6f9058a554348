/*
 * Charge record that embeds its goods, model and package as full GoodsSimpleEntity, ModelEntity
 * and PackageSimpleEntity objects, rather than the int fields of MarketChargeEntity. Its Parcel
 * form is the base layout followed by these three objects.
 */
package com.pelrorio.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class MarketChargeDetailEntity extends MarketChargeBaseEntity {
    private GoodsSimpleEntity goods;
    private ModelEntity model;
    /**
     * package is a Java keyword, so Gson fills packageX from the JSON key package.
     */
    @SerializedName("package")
    private PackageSimpleEntity packageX;

    public GoodsSimpleEntity getGoods() {
        return goods;
    }

    public ModelEntity getModel() {
        return model;
    }

    public PackageSimpleEntity getPackageX() {
        return packageX;
    }

    public void setGoods(GoodsSimpleEntity goods) {
        this.goods = goods;
    }

    public void setModel(ModelEntity model) {
        this.model = model;
    }

    public void setPackageX(PackageSimpleEntity packageX) {
        this.packageX = packageX;
    }

    /**
     * super must run first because the base fields come first in the Parcel. The three objects are
     * then read in the order writeToParcel writes them: packageX, goods, model.
     */
    MarketChargeDetailEntity(Parcel parcel) {
        super(parcel);
        packageX = parcel.readParcelable(PackageSimpleEntity.class
                .getClassLoader());
        goods = parcel
                .readParcelable(GoodsSimpleEntity.class.getClassLoader());
        model = parcel.readParcelable(ModelEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(packageX, flags);
        dest.writeParcelable(goods, flags);
        dest.writeParcelable(model, flags);
    }
}
