/*
 * Parcelable sale record that can be put into an Intent with its package. id travels in the parcel
 * but has no getter.
 */
package com.pelrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sale (promotion) shown on a package: name, description and the sale price in cents.
 */
public class SalesEntity implements Parcelable {
    private int id;
    private String name;
    private String description;
    /**
     * Cents: 2990 is 29.90. Integer division by 100 drops the fraction, so divide by 100.0 for
     * display.
     */
    private int price;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Reads id, name, description and price in writeToParcel's order. The two strings sit between
     * the two ints, so any reordering garbles the fields after it.
     */
    protected SalesEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        price = in.readInt();
    }

    public static final Creator<SalesEntity> CREATOR = new Creator<SalesEntity>() {
        @Override
        public SalesEntity createFromParcel(Parcel in) {
            return new SalesEntity(in);
        }

        @Override
        public SalesEntity[] newArray(int size) {
            return new SalesEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(price);
    }
}
