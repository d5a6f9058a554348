/*
 * Parcelable delivery option. The parcel carries id, name, price and min_count in that order, and
 * id has no getter.
 */
package com.pelrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Delivery option of a model or package. A model without one (null) is not posted. price is in
 * cents; min_count is the smallest order count the delivery accepts.
 */
public class MailEntity implements Parcelable {
    private int id;
    private String name;
    /**
     * Cents, so 1000 shows as 10.00. Divide by 100.0, not by integer 100, or 1050 becomes 10.
     */
    private int price;
    /**
     * Compared against the order count: with min_count 3, a count of 2 is below it and 3 meets it.
     */
    private int min_count;

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getMin_count() {
        return min_count;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    protected MailEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        price = in.readInt();
        min_count = in.readInt();
    }

    public static final Creator<MailEntity> CREATOR = new Creator<MailEntity>() {
        @Override
        public MailEntity createFromParcel(Parcel in) {
            return new MailEntity(in);
        }

        @Override
        public MailEntity[] newArray(int size) {
            return new MailEntity[size];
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
        dest.writeInt(price);
        dest.writeInt(min_count);
    }
}
