/*
 * Stand-in for the Umeng share SDK class com.umeng.socialize.ShareAction (not served on Maven
 * Central). Written from this app's calls only: no share SDK is reached, and no WeChat or QQ app
 * is installed on this host. share() records the platform and media in SHARES (for tests to read),
 * then, on the main thread, reports onStart and onError to the callback, as the SDK does when the
 * platform's app is not installed.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {

    /** One share handed to share(): the platform and the media, in the order they were added. */
    public static final class Share {
        public final SHARE_MEDIA platform;
        public final List<Object> media;

        Share(SHARE_MEDIA platform, List<Object> media) {
            this.platform = platform;
            this.media = Collections.unmodifiableList(new ArrayList<>(media));
        }
    }

    /** Every share made, oldest first. */
    public static final List<Share> SHARES = Collections.synchronizedList(new ArrayList<Share>());

    private final List<Object> media = new ArrayList<>();
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media.add(image);
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media.add(web);
        return this;
    }

    public void share() {
        SHARES.add(new Share(platform, media));
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                listener.onError(target, new IllegalStateException("没有安装应用"));
            }
        });
    }
}
