/*
 * Mutable id and image pair, filled through setters on one screen and read after the JSON round
 * trip on another. The field names are the JSON keys.
 */
package com.pelrorio.model;

/**
 * A script picked on the detail screen (id and image), handed to the modify screen as JSON.
 */
public class SelectScripDesc {
    private int id;
    private String img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
