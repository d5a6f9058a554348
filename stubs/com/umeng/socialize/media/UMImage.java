/*
 * Stand-in for the Umeng share SDK class com.umeng.socialize.media.UMImage (not served on Maven
 * Central). The image handed to ShareAction.withMedia; no share SDK reads it here.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    /**
     * The bitmap is dropped in this stub. The Umeng SDK's UMImage keeps it as the image to share.
     */
    public UMImage(Context context, Bitmap bitmap) {
    }
}
