/*
 * Parcelable image record that can be passed between screens. Every field has a getter, and the
 * parcel order is id, image, width, height.
 */
package com.pelrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image of the market: its URL and its size in pixels (the size gives the aspect ratio the
 * detail rows reserve before the image loads).
 */
public class ImageEntity implements Parcelable {
    private int id;
    private String image;
    private int width;
    /**
     * With width 750 and height 1500, a row of width W reserves W * 1500 / 750 = 2W. A width of 0
     * gives no usable ratio, so the division has to be guarded.
     */
    private int height;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Must read in writeToParcel's order, since int slots and string slots cannot be swapped.
     */
    protected ImageEntity(Parcel in) {
        id = in.readInt();
        image = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
        @Override
        public ImageEntity createFromParcel(Parcel in) {
            return new ImageEntity(in);
        }

        @Override
        public ImageEntity[] newArray(int size) {
            return new ImageEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(image);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
