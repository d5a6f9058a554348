/*
 * Read-only goods record whose nested models and images are full objects. With no setters, callers
 * see the values as filled, and null for any absent list.
 */
package com.pelrorio.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods item with full objects: its models, default model and images (GoodsSimpleEntity holds
 * ids for all_models and detail_images).
 */
public class GoodsEntity {
    private int id;
    private String name;
    private ModelEntity default_model;
    /**
     * Declared as ArrayList, unlike the image lists, so it can be handed to APIs that demand an
     * ArrayList without copying.
     */
    private ArrayList<ModelEntity> all_models;
    private List<ImageEntity> main_images;
    private List<ImageEntity> detail_images;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ModelEntity getDefault_model() {
        return default_model;
    }

    public ArrayList<ModelEntity> getAll_models() {
        return all_models;
    }

    public List<ImageEntity> getMain_images() {
        return main_images;
    }

    public List<ImageEntity> getDetail_images() {
        return detail_images;
    }
}
