/*
 * Plain mutable holder for one goods record: every field is read and written only through its
 * getter and setter, with no validation, copying or derived values. Unlike GoodsSimpleEntity, it
 * keeps the default model as a bare int rather than a ModelEntity, and it is not Parcelable, so it
 * cannot travel through a Parcel the way GoodsSimpleEntity does.
 */
package com.pelrorio.model;

import java.util.ArrayList;
import java.util.List;

public class GoodsMinimalismEntity {
    /**
     * Declared as ArrayList rather than List, so callers of the setter must pass an ArrayList. The
     * setter stores the reference it receives, so changes made through the getter's result show up
     * here.
     */
    private ArrayList<Integer> all_models;
    private int default_model;
    private List<Integer> detail_images;
    private boolean enable;
    private int id;
    private List<ImageEntity> main_images;
    private String name;
    private int weight;

    public ArrayList<Integer> getAll_models() {
        return all_models;
    }

    public int getDefault_model() {
        return default_model;
    }

    public List<Integer> getDetail_images() {
        return detail_images;
    }

    public int getId() {
        return id;
    }

    public List<ImageEntity> getMain_images() {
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

    public void setDefault_model(int default_model) {
        this.default_model = default_model;
    }

    public void setDetail_images(List<Integer> detail_images) {
        this.detail_images = detail_images;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMain_images(List<ImageEntity> main_images) {
        this.main_images = main_images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
