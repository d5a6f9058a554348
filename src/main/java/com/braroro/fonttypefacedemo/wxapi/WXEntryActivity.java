package com.braroro.fonttypefacedemo.wxapi;

import com.pelrorio.ui.activity.WechatBaseActivity;

/**
 * The WeChat OpenSDK delivers its answers to {@code <applicationId>.wxapi.WXEntryActivity};
 * WechatBaseActivity handles them.
 */
public class WXEntryActivity extends WechatBaseActivity {
}
