/*
 * Same shape as GroupsEntity except that available_models is a list of Integer instead of
 * ModelEntity objects; every other field, including the single ModelEntity model and the
 * GoodsMinimalismEntity goods, has the same type. The accessors only assign or return fields, with
 * no checks or copies, so a list passed to the setter is shared with the caller and an unset field
 * stays null.
 */
package com.pelrorio.model;

import java.util.List;

public class GroupsSimpleEntity {
    /**
     * Nothing here links these Integer values to the model field, and no check confirms that model
     * is among them.
     */
    private List<Integer> available_models;
    private int count;
    private GoodsMinimalismEntity goods;
    private int id;
    private ModelEntity model;
    private String name;
    private int price;

    public List<Integer> getAvailable_models() {
        return available_models;
    }

    public int getCount() {
        return count;
    }

    public GoodsMinimalismEntity getGoods() {
        return goods;
    }

    public int getId() {
        return id;
    }

    public ModelEntity getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public void setAvailable_models(List<Integer> available_models) {
        this.available_models = available_models;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGoods(GoodsMinimalismEntity goods) {
        this.goods = goods;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModel(ModelEntity model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
