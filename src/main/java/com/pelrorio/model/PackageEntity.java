/*
 * Plain holder for a full package: id, name, image, sales and mail entities, price, weight, an
 * enabled flag, and groups and gifts as lists of GroupsSimpleEntity.
 * MarketPackageDetailResponse.ResultEntity exposes it as packageX. Unlike PackageSimpleEntity, it
 * is not Parcelable and holds objects rather than Integer lists.
 */
package com.pelrorio.model;

import java.util.List;

public class PackageEntity {

    private int id;
    private String name;
    private ImageEntity image;
    private SalesEntity sales;
    private MailEntity mail;
    private int price;
    private int weight;


    /**
     * Getters return these list references as stored, so changes made by a caller show up in this
     * object.
     */
    private List<GroupsSimpleEntity> groups;
    private List<GroupsSimpleEntity> gifts;

    /**
     * Stays false unless the source provides a value or setEnable is called.
     */
    private boolean enable;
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

    public MailEntity getMail() {
        return mail;
    }

    public int getPrice() {
        return price;
    }

    public int getWeight() {
        return weight;
    }

    public List<GroupsSimpleEntity> getGroups() {
        return groups;
    }

    public List<GroupsSimpleEntity> getGifts() {
        return gifts;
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

    public void setMail(MailEntity mail) {
        this.mail = mail;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setGroups(List<GroupsSimpleEntity> groups) {
        this.groups = groups;
    }

    public void setGifts(List<GroupsSimpleEntity> gifts) {
        this.gifts = gifts;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
