/*
 * Runs once per process before any activity, setting up image loading, analytics, the WeChat api,
 * activity tracking, the channel SDK and the floating icon service, in that order.
 * LoginManager.init must finish here because every LoginManager call forwards to the SDK it
 * stores. wxApi is a public field that other classes reach through the Application object.
 */
package com.pelrorio.app;

import android.app.Application;
import android.content.Intent;

import app.core.login.LoginManager;

import com.braroro.service.FloatViewService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import platform.ChannelPlatformSdk;

/**
 * Sets up, before the first screen, what the screens use: Fresco, Umeng, the WeChat api, the
 * activity tracker and the channel SDK behind LoginManager; starts FloatViewService, which takes
 * BaseActivity's show/hide broadcasts for the floating icon.
 */
public class SignApplication extends Application {
    /**
     * AccreditLoginActivity sends WeChat login requests through it; WXEntryActivity hands it the
     * answers.
     */
    public IWXAPI wxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        // Java heap buffers for encoded images: the native memory chunks need Fresco's .so files,
        // which only an Android device has.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        // Reads C.appContext, which the provider C sets before Application.onCreate runs.
        UmengUtils.initUmeng();

        // Like QQ_APPID for QQ login, the WeChat app id is manifest meta-data.
        String wxAppId = StringUtils.getMetaData(this, "WX_APPID");
        // The third argument makes the OpenSDK check the WeChat app's signature.
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
        // Registration must come before any login request is sent through wxApi.
        wxApi.registerApp(wxAppId);

        registerActivityLifecycleCallbacks(new ActivityTracker());
        // One SDK instance for the whole process; replacing it later would change where every
        // LoginManager call goes.
        LoginManager.getInstance().init(new ChannelPlatformSdk());
        // Started rather than bound, so the service keeps running on its own, apart from any
        // screen.
        startService(new Intent(this, FloatViewService.class));
    }
}
