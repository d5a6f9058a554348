/*
 * Stand-in for the Umeng share SDK class com.umeng.socialize.media.UMWeb (not served on Maven
 * Central). Holds the link, title, description and thumbnail handed to ShareAction.withMedia.
 */
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** For reading recorded shares. */
    public String getUrl() {
        return url;
    }
}
