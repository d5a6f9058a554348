/*
 * Stand-in for the Umeng share SDK enum com.umeng.socialize.bean.SHARE_MEDIA (not served on Maven
 * Central). Only the platforms this app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ
}
