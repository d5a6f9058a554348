/*
 * Write-only holder: FeedBackActivity fills it through the setters, and the class has no getters,
 * so its values can be read only through the fields by name. Each setter stores its value as
 * given, with no checks, so null or empty strings are kept.
 */
package com.braroro.model;

/**
 * What FeedBackActivity collects on submit: the time, the text, the checked options (their
 * indices, e.g. "025") and the phone's language, model, system version and the app's version code.
 */
public class FeedBackRequest {
    /**
     * No unit is fixed here; the value is stored exactly as the caller passes it.
     */
    private long feed_time;
    private String feed_content;
    private String feed_checked;
    private String phone_lang;
    private String phone_type;
    private String system_info;
    /**
     * Unlike the other fields it is in camelCase; it holds the version code as a String.
     */
    private String packVersion;

    public void setFeed_time(long feed_time) {
        this.feed_time = feed_time;
    }

    public void setFeed_content(String feed_content) {
        this.feed_content = feed_content;
    }

    public void setFeed_checked(String feed_checked) {
        this.feed_checked = feed_checked;
    }

    public void setPhone_lang(String phone_lang) {
        this.phone_lang = phone_lang;
    }

    public void setPhone_type(String phone_type) {
        this.phone_type = phone_type;
    }

    public void setSystem_info(String system_info) {
        this.system_info = system_info;
    }

    public void setPackVersion(String packVersion) {
        this.packVersion = packVersion;
    }
}
