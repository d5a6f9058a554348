/*
 * Delivery-address record that names each area level, province down to village, as its own
 * AreasEntity. It adds free-text detail and address strings, contact name, phone, the owning user
 * as an int, and an enabled flag. Accessors store and return values unchanged, and no field is
 * checked against another.
 */
package com.pelrorio.model;

public class ReceiptAddressEntity {

    private int id;
    /**
     * The owner is kept as an int, not as a user object.
     */
    private int user;
    /**
     * Each of the five area levels is separate, and any level left unset stays null.
     */
    private AreasEntity province;
    private AreasEntity city;
    private AreasEntity county;
    private AreasEntity town;
    private AreasEntity village;
    /**
     * detail and address are independent strings, and neither is built from the other or from the
     * area fields.
     */
    private String detail;
    private String address;
    private String contact;
    private String phone;
    private boolean enable;

    public int getId() {
        return id;
    }

    public int getUser() {
        return user;
    }

    public AreasEntity getProvince() {
        return province;
    }

    public AreasEntity getCity() {
        return city;
    }

    public AreasEntity getCounty() {
        return county;
    }

    public AreasEntity getTown() {
        return town;
    }

    public AreasEntity getVillage() {
        return village;
    }

    public String getDetail() {
        return detail;
    }

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public void setProvince(AreasEntity province) {
        this.province = province;
    }

    public void setCity(AreasEntity city) {
        this.city = city;
    }

    public void setCounty(AreasEntity county) {
        this.county = county;
    }

    public void setTown(AreasEntity town) {
        this.town = town;
    }

    public void setVillage(AreasEntity village) {
        this.village = village;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
