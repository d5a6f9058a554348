/*
 * Parcelable carrier record, so it can travel in an Intent. Only symbol has a getter; id and name
 * ride along in the parcel.
 */
package com.pelrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Express company of a shipped charge. symbol is the carrier code used in the tracking page URL.
 */
public class ExpressEntity implements Parcelable {
    private int id;
    private String name;
    private String symbol;

    public String getSymbol() {
        return symbol;
    }

    /**
     * Reads id, name and symbol in exactly the order writeToParcel writes them. Reordering either
     * side shifts every later field, so swapping the reads would pour name's bytes into id.
     */
    protected ExpressEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        symbol = in.readString();
    }

    public static final Creator<ExpressEntity> CREATOR = new Creator<ExpressEntity>() {
        @Override
        public ExpressEntity createFromParcel(Parcel in) {
            return new ExpressEntity(in);
        }

        @Override
        public ExpressEntity[] newArray(int size) {
            return new ExpressEntity[size];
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
        dest.writeString(symbol);
    }
}
