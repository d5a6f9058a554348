/*
 * Read-only order record: every field has a getter and none has a setter. Its keys largely overlap
 * UserSignShowEntity, which drops status, times, comment and can_modify.
 */
package com.pelrorio.model;

/**
 * A sign the user ordered from an expert. sign_status: 1 designing, 2 finished. Time stamps in
 * seconds. can_modify tells whether a modification is left.
 */
public class UserSignEntity {
    private int user_sign_id;
    private int expert_sign;
    /**
     * The double underscore is part of the key and must stay as it is, or the field stays null.
     */
    private String expert_sign__sign_name;
    private String sign_user_name;
    /**
     * Compare against the class comment's values; any other number is neither designing nor
     * finished.
     */
    private int sign_status;
    private String image_url;
    private String sign_image;
    private String video_url;
    private String addition_content;
    private String comment;
    /**
     * Both stamps are int seconds. Use a long multiply for milliseconds, because value * 1000 in
     * int arithmetic overflows above 2,147,483.
     */
    private int create_time_stamp;
    private int deadline_time_stamp;
    private boolean can_modify;

    public int getUser_sign_id() {
        return user_sign_id;
    }

    public int getExpert_sign() {
        return expert_sign;
    }

    public String getExpert_sign__sign_name() {
        return expert_sign__sign_name;
    }

    public String getSign_user_name() {
        return sign_user_name;
    }

    public int getSign_status() {
        return sign_status;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getSign_image() {
        return sign_image;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getAddition_content() {
        return addition_content;
    }

    public String getComment() {
        return comment;
    }

    public int getCreate_time_stamp() {
        return create_time_stamp;
    }

    public int getDeadline_time_stamp() {
        return deadline_time_stamp;
    }

    public boolean isCan_modify() {
        return can_modify;
    }
}
