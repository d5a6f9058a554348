/*
 * Stand-in for the Umeng share SDK interface com.umeng.socialize.UMShareListener (not served on
 * Maven Central). The callbacks this app implements; ShareAction.share() reports through it.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable throwable);

    void onCancel(SHARE_MEDIA platform);
}
