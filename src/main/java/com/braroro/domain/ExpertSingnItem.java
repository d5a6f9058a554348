/*
 * Holds one int image id, read and written through a getter and setter.
 */
package com.braroro.domain;

public class ExpertSingnItem {

    private int mImgId;

    public int getImgId() {
        return mImgId;
    }

    public void setImgId(int imgId) {
        this.mImgId = imgId;
    }
}
