/*
 * Carries one model option (id, name, image, price, signing counts and a mail entity) and
 * implements Parcelable so the platform can flatten it into a Parcel and rebuild it. writeToParcel
 * and the Parcel constructor must handle the fields in the same order and with matching types. The
 * platform rebuilds instances through CREATOR.
 */
package com.pelrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelEntity implements Parcelable {

    private int id;
    private String name;
    private ImageEntity image;
    private int price;
    private boolean need_sign;
    private int sign_count;
    private int expert_sign;
    private int custom_sign;
    private MailEntity mail;


    /**
     * Reads the fields in the exact order writeToParcel writes them. A field added to one side but
     * not the other shifts every later read onto the wrong bytes.
     */
    protected ModelEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // image and mail are nested Parcelables, so their class loaders are passed in to locate
        // the nested types. A null written by writeParcelable comes back as null.
        image = in.readParcelable(ImageEntity.class.getClassLoader());
        price = in.readInt();
        // The boolean travels as one byte, written as 1 or 0. Any non-zero byte reads back as
        // true.
        need_sign = in.readByte() != 0;
        sign_count = in.readInt();
        expert_sign = in.readInt();
        custom_sign = in.readInt();
        mail = in.readParcelable(MailEntity.class.getClassLoader());
    }

    /**
     * Parcelable requires a public static final field named CREATOR. Without it the platform
     * cannot recreate the object.
     */
    public static final Creator<ModelEntity> CREATOR = new Creator<ModelEntity>() {
        @Override
        public ModelEntity createFromParcel(Parcel in) {
            return new ModelEntity(in);
        }

        @Override
        public ModelEntity[] newArray(int size) {
            return new ModelEntity[size];
        }
    };

    public int getCustom_sign() {
        return custom_sign;
    }

    public int getExpert_sign() {
        return expert_sign;
    }

    public int getId() {
        return id;
    }

    public ImageEntity getImage() {
        return image;
    }

    public MailEntity getMail() {
        return mail;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getSign_count() {
        return sign_count;
    }

    public boolean isNeed_sign() {
        return need_sign;
    }

    public void setCustom_sign(int custom_sign) {
        this.custom_sign = custom_sign;
    }

    public void setExpert_sign(int expert_sign) {
        this.expert_sign = expert_sign;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(ImageEntity image) {
        this.image = image;
    }

    public void setMail(MailEntity mail) {
        this.mail = mail;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeed_sign(boolean need_sign) {
        this.need_sign = need_sign;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSign_count(int sign_count) {
        this.sign_count = sign_count;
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
        dest.writeInt(price);
        dest.writeByte((byte) (need_sign ? 1 : 0));
        dest.writeInt(sign_count);
        dest.writeInt(expert_sign);
        dest.writeInt(custom_sign);
        dest.writeParcelable(mail, flags);
    }
}
