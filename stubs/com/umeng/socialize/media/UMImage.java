/*
 * Stand-in for the Umeng share SDK class com.umeng.socialize.media.UMImage (not served on Maven
 * Central). Holds the image handed to ShareAction.withMedia.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** For reading recorded shares. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
