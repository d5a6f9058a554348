/*
 * Carries only ids, names, an image and a video. Its keys match the same-named ones in
 * UserSignEntity, but it holds no status, times or can_modify.
 */
package com.pelrorio.model;

/**
 * A finished user sign as shown to everyone.
 */
public class UserSignShowEntity {
    private int user_sign_id;
    private int expert_sign;
    private String expert_sign__sign_name;
    private String sign_user_name;
    private String image_url;
    private String video_url;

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

    public String getImage_url() {
        return image_url;
    }

    public String getVideo_url() {
        return video_url;
    }
}
