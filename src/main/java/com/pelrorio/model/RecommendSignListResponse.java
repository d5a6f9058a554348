/*
 * A response whose result is a list of ResultBean records, each describing one sign entry with its
 * state, times, media, type and expert-sign data. Fields keep snake_case names and carry no
 * annotations, so they bind to JSON keys with the same spelling under Gson's default naming.
 * Renaming a field would stop that key from filling it and leave the field at its default: 0 for
 * ints, null for strings.
 */
package com.pelrorio.model;

import java.util.List;

public class RecommendSignListResponse extends BaseResponse {

    /**
     * Stays null if the reply has no result key. An empty JSON array gives an empty list.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Every ResultBean accessor just reads or assigns its field, with no range checks, so any
         * int or null string is accepted as given.
         */
        private int user_sign_id;
        private int state;
        /**
         * The time and its stamp are held as separate fields, create_time as a String and
         * create_time_stamp as an int. Neither is derived from the other, so code that builds a
         * record by hand must set both.
         */
        private String create_time;
        private String update_time;
        private String sign_source;
        private String sign_user_name;
        private String sign_image;
        private String sign_video;
        /**
         * Kept as an int rather than a boolean, so callers compare the number themselves.
         */
        private int is_addition_video;
        private int user;
        private int sign_status;
        private int create_time_stamp;
        /**
         * deadline_time and deadline_time_stamp follow the same pattern as the create pair: two
         * independent fields that must be set together.
         */
        private String deadline_time;
        /**
         * An int stamp is limited to 2,147,483,647, the same range as create_time_stamp.
         */
        private int deadline_time_stamp;
        /**
         * expert_sign holds an int here, while its name arrives separately in
         * expert_sign__sign_name.
         */
        private int expert_sign;
        private int sign_type;
        /**
         * video_url and image_url are separate fields from sign_video and sign_image, and nothing
         * here keeps the two pairs consistent.
         */
        private String video_url;
        private String image_url;
        private String addition_video_content;
        private int addition_video_status;
        private String addition_content;
        /**
         * The double underscore is part of the key spelling this field binds to, so it must stay
         * as written.
         */
        private String expert_sign__sign_name;

        public int getUser_sign_id() {
            return user_sign_id;
        }

        public void setUser_sign_id(int user_sign_id) {
            this.user_sign_id = user_sign_id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getSign_source() {
            return sign_source;
        }

        public void setSign_source(String sign_source) {
            this.sign_source = sign_source;
        }

        public String getSign_user_name() {
            return sign_user_name;
        }

        public void setSign_user_name(String sign_user_name) {
            this.sign_user_name = sign_user_name;
        }

        public String getSign_image() {
            return sign_image;
        }

        public void setSign_image(String sign_image) {
            this.sign_image = sign_image;
        }

        public String getSign_video() {
            return sign_video;
        }

        public void setSign_video(String sign_video) {
            this.sign_video = sign_video;
        }

        public int getIs_addition_video() {
            return is_addition_video;
        }

        public void setIs_addition_video(int is_addition_video) {
            this.is_addition_video = is_addition_video;
        }

        public int getUser() {
            return user;
        }

        public void setUser(int user) {
            this.user = user;
        }

        public int getSign_status() {
            return sign_status;
        }

        public void setSign_status(int sign_status) {
            this.sign_status = sign_status;
        }

        public int getCreate_time_stamp() {
            return create_time_stamp;
        }

        public void setCreate_time_stamp(int create_time_stamp) {
            this.create_time_stamp = create_time_stamp;
        }

        public String getDeadline_time() {
            return deadline_time;
        }

        public void setDeadline_time(String deadline_time) {
            this.deadline_time = deadline_time;
        }

        public int getDeadline_time_stamp() {
            return deadline_time_stamp;
        }

        public void setDeadline_time_stamp(int deadline_time_stamp) {
            this.deadline_time_stamp = deadline_time_stamp;
        }

        public int getExpert_sign() {
            return expert_sign;
        }

        public void setExpert_sign(int expert_sign) {
            this.expert_sign = expert_sign;
        }

        public int getSign_type() {
            return sign_type;
        }

        public void setSign_type(int sign_type) {
            this.sign_type = sign_type;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getAddition_video_content() {
            return addition_video_content;
        }

        public void setAddition_video_content(String addition_video_content) {
            this.addition_video_content = addition_video_content;
        }

        public int getAddition_video_status() {
            return addition_video_status;
        }

        public void setAddition_video_status(int addition_video_status) {
            this.addition_video_status = addition_video_status;
        }

        public String getAddition_content() {
            return addition_content;
        }

        public void setAddition_content(String addition_content) {
            this.addition_content = addition_content;
        }

        public String getExpert_sign__sign_name() {
            return expert_sign__sign_name;
        }

        public void setExpert_sign__sign_name(String expert_sign__sign_name) {
            this.expert_sign__sign_name = expert_sign__sign_name;
        }
    }
}
