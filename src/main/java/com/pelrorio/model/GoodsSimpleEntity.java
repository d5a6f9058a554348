/*
 * Goods record that can cross Android component boundaries through a Parcel. writeToParcel
 * flattens the fields in one fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order. The two must stay in step, because a Parcel carries no field
 * names and any mismatch shifts every later value. Outside parcelling, the setters store the
 * references they are given and the getters return them unchanged.
 */
package com.pelrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GoodsSimpleEntity implements Parcelable {
    private ArrayList<Integer> all_models;
    private ModelEntity default_model;
    private ArrayList<Integer> detail_images;
    private boolean enable;
    private int id;
    private ArrayList<ImageEntity> main_images;
    private String name;
    private int weight;

    public ArrayList<Integer> getAll_models() {
        return all_models;
    }

    public ModelEntity getDefault_model() {
        return default_model;
    }

    public ArrayList<Integer> getDetail_images() {
        return detail_images;
    }

    public int getId() {
        return id;
    }

    public ArrayList<ImageEntity> getMain_images() {
        return main_images;
    }

    public String getName() {
        return name;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setAll_models(ArrayList<Integer> all_models) {
        this.all_models = all_models;
    }

    public void setDefault_model(ModelEntity default_model) {
        this.default_model = default_model;
    }

    public void setDetail_images(ArrayList<Integer> detail_images) {
        this.detail_images = detail_images;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMain_images(ArrayList<ImageEntity> main_images) {
        this.main_images = main_images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Reads in the exact sequence writeToParcel writes: id, name, default_model, weight, enable,
     * main_images, detail_images, all_models. A new field must be inserted at the same position in
     * both methods.
     */
    protected GoodsSimpleEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        default_model = in.readParcelable(ModelEntity.class.getClassLoader());
        weight = in.readInt();
        // enable travels as a single byte, and any non-zero byte reads back as true. For example,
        // true is written as 1 and read as true, and false is written as 0 and read as false.
        enable = in.readByte() != 0;
        // Builds a fresh ArrayList, using ImageEntity.CREATOR to rebuild each element; this
        // matches the writeTypedList call in writeToParcel.
        main_images = in.createTypedArrayList(ImageEntity.CREATOR);
        // readList fills an existing list, so the targets must not be null
        detail_images = new ArrayList<>();
        in.readList(detail_images, Integer.class.getClassLoader());
        all_models = new ArrayList<>();
        in.readList(all_models, Integer.class.getClassLoader());
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel; newArray only allocates
     * an empty array of the requested size.
     */
    public static final Creator<GoodsSimpleEntity> CREATOR = new Creator<GoodsSimpleEntity>() {
        @Override
        public GoodsSimpleEntity createFromParcel(Parcel in) {
            return new GoodsSimpleEntity(in);
        }

        @Override
        public GoodsSimpleEntity[] newArray(int size) {
            return new GoodsSimpleEntity[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeParcelable(default_model, flags);
        dest.writeInt(weight);
        dest.writeByte((byte) (enable ? 1 : 0));
        // writeTypedList writes each ImageEntity without its class name, so the reader must
        // already know the element type, which createTypedArrayList supplies through
        // ImageEntity.CREATOR.
        dest.writeTypedList(main_images);
        // writeList tags each element with its type, so readList in the constructor can rebuild
        // the Integer values into the lists prepared there.
        dest.writeList(detail_images);
        dest.writeList(all_models);
    }
}
