/*
 * One area from the server, also Parcelable, so a picker can pass it through an Intent or Bundle
 * and rebuild it field by field.
 */
package com.pelrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One area of the address levels (province, city, county, town, village). toString gives the
 * name, which is what the area picker shows for each entry.
 */
public class AreasEntity implements Parcelable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Returns null when the name is missing, so a picker entry would show whatever its adapter
        // makes of null.
        return name;
    }

    /**
     * Reads id and then name, the same order that writeToParcel writes them; changing one order
     * without the other would scramble the pair.
     */
    protected AreasEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<AreasEntity> CREATOR = new Creator<AreasEntity>() {
        @Override
        public AreasEntity createFromParcel(Parcel in) {
            return new AreasEntity(in);
        }

        @Override
        public AreasEntity[] newArray(int size) {
            return new AreasEntity[size];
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
    }
}
