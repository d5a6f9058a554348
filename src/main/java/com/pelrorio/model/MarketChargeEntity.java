/*
 * Charge record that refers to its goods, model and package as plain int values rather than nested
 * objects. Its Parcel form is the base layout followed by packageX, goods and model as three ints,
 * which the constructor reads back in that order after super.
 */
package com.pelrorio.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class MarketChargeEntity extends MarketChargeBaseEntity {
    private int goods;
    private int model;
    /**
     * Gson reads the JSON key package into packageX, because package is a reserved word in Java
     * and cannot be a field name.
     */
    @SerializedName("package")
    private int packageX;

    public int getGoods() {
        return goods;
    }

    public int getModel() {
        return model;
    }

    public int getPackageX() {
        return packageX;
    }

    public void setGoods(int goods) {
        this.goods = goods;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setPackageX(int packageX) {
        this.packageX = packageX;
    }

    MarketChargeEntity(Parcel parcel) {
        super(parcel);
        packageX = parcel.readInt();
        goods = parcel.readInt();
        model = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(packageX);
        dest.writeInt(goods);
        dest.writeInt(model);
    }
}
