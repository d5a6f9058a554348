/*
 * Compact package record that implements Parcelable and carries groups and gifts as Integer lists
 * and mail as a plain int. writeToParcel and the Parcel constructor must handle the fields in the
 * same order and with matching types, and CREATOR lets the platform rebuild instances from a
 * Parcel. Apart from that, the accessors only store and return values.
 */
package com.pelrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PackageSimpleEntity implements Parcelable {
    private int id;
    private String name;
    private ImageEntity image;
    private SalesEntity sales;
    /**
     * An int here, whereas PackageEntity keeps mail as a MailEntity.
     */
    private int mail;
    private int price;
    /**
     * origin_price is stored next to price but is never computed from it.
     */
    private int origin_price;
    private int weight;
    private ArrayList<Integer> groups;
    private ArrayList<Integer> gifts;
    private boolean enable;

    /**
     * Reads in the same order writeToParcel writes: ints and strings, then enable, then the two
     * lists. Moving enable after the lists on only one side would read list data as the flag.
     */
    protected PackageSimpleEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        image = in.readParcelable(ImageEntity.class.getClassLoader());
        sales = in.readParcelable(SalesEntity.class.getClassLoader());
        mail = in.readInt();
        price = in.readInt();
        origin_price = in.readInt();
        weight = in.readInt();
        // The flag is one byte, 1 for true and 0 for false, and any non-zero byte reads as true.
        enable = in.readByte() != 0;
        // readArrayList creates the list (or returns null when null was written)
        groups = in.readArrayList(Integer.class.getClassLoader());
        // gifts must come after groups because writeList wrote them in that order.
        gifts = in.readArrayList(Integer.class.getClassLoader());
    }

    /**
     * The platform finds this public static final CREATOR when it rebuilds instances and arrays.
     */
    public static final Creator<PackageSimpleEntity> CREATOR = new Creator<PackageSimpleEntity>() {
        @Override
        public PackageSimpleEntity createFromParcel(Parcel in) {
            return new PackageSimpleEntity(in);
        }

        @Override
        public PackageSimpleEntity[] newArray(int size) {
            return new PackageSimpleEntity[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ImageEntity getImage() {
        return image;
    }

    public SalesEntity getSales() {
        return sales;
    }

    public int getPrice() {
        return price;
    }

    public int getOrigin_price() {
        return origin_price;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Both list getters return the stored ArrayList itself, so a caller's edits change this
     * object.
     */
    public ArrayList<Integer> getGroups() {
        return groups;
    }

    public ArrayList<Integer> getGifts() {
        return gifts;
    }

    public int getMail() {
        return mail;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(ImageEntity image) {
        this.image = image;
    }

    public void setSales(SalesEntity sales) {
        this.sales = sales;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setOrigin_price(int origin_price) {
        this.origin_price = origin_price;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setGroups(ArrayList<Integer> groups) {
        this.groups = groups;
    }

    public void setGifts(ArrayList<Integer> gifts) {
        this.gifts = gifts;
    }

    public void setMail(int mail) {
        this.mail = mail;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public int describeContents() {
        // 0 declares that the written contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(sales, flags);
        dest.writeInt(mail);
        dest.writeInt(price);
        dest.writeInt(origin_price);
        dest.writeInt(weight);
        dest.writeByte((byte) (enable ? 1 : 0));
        // writeList tags each element with its type, so the Integer values read back as Integer
        // through readArrayList.
        dest.writeList(groups);
        dest.writeList(gifts);
    }
}
