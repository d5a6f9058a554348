/*
 * Mutable holder with an id, a name, an int price and count, one chosen ModelEntity, a
 * GoodsMinimalismEntity, and a list of available models stored as full ModelEntity objects. The
 * accessors only assign or return fields, with no checks or copies, so lists passed to the setter
 * are shared with the caller.
 */
package com.pelrorio.model;

import java.util.List;

public class GroupsEntity {
    /**
     * Holds whole ModelEntity objects, whereas GroupsSimpleEntity keeps this field as a list of
     * Integer. Code that moves data between the two types must convert this field itself.
     */
    private List<ModelEntity> available_models;
    private int count;
    private GoodsMinimalismEntity goods;
    private int id;
    private ModelEntity model;
    private String name;
    private int price;

    public List<ModelEntity> getAvailable_models() {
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

    public void setAvailable_models(List<ModelEntity> available_models) {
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
