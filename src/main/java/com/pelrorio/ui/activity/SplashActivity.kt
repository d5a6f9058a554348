/*
 * Runs the launch screen. It picks the next screen from an intent extra or a clicked push, fetches
 * app config in the background and stores chosen flags, then shows a splash ad once privacy is
 * agreed. launchIntent is shared state: loadData and onResumed set its class, and the ad callbacks
 * start it and finish this activity. Privacy flows through PolicyDialogActivity and
 * onActivityResult, and permission outcomes flow through the annotated methods via
 * onRequestPermissionsResult. SplashAdCallback also reads adRequestTime to log elapsed times and
 * to hold the screen for minDisplayTime when no ad arrives.
 */
package com.pelrorio.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.core.login.LoginManager
import app.network.BaseResponseCallback
import app.network.RequestParams
import app.network.RetrofitFactory
import app.network.api.CommonApi
import com.braroro.fonttypefacedemo.R
import com.google.gson.Gson
import com.pelrorio.domain.TPushCustomContent
import com.pelrorio.model.AppConfigResponse
import com.pelrorio.provider.C
import com.pelrorio.ui.dialog.ViewDialog
import com.pelrorio.util.DialogUtils
import com.pelrorio.util.Logger
import com.pelrorio.util.SpUtils
import com.pelrorio.util.UmengUtils
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.tencent.android.tpush.XGPushManager
import kotlin.math.roundToInt
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions
import retrofit2.Call
import java.net.SocketTimeoutException
import java.util.Calendar

@RuntimePermissions
class SplashActivity : BaseActivity() {

    /**
     * Assigned only in loadSplashAd; onResumed checks isInitialized so the ad is requested once
     * per activity instance.
     */
    private lateinit var ad: SplashAD
    /**
     * Wall-clock milliseconds at the ad request; every callback subtracts it from the current time
     * to get elapsed milliseconds.
     */
    private var adRequestTime: Long = 0
    private var launchIntent = Intent()
    /**
     * Milliseconds the splash stays up when no ad is returned, counted from adRequestTime and not
     * from when onNoAD fires.
     */
    private val minDisplayTime = 2000
    /**
     * Passed to SplashAD as its timeout value, in milliseconds.
     */
    private val adTimeout = 5000


    @SuppressLint("SetTextI18n")
    override fun initViews() {
        findViewById<TextView>(R.id.copyright).text = "Copyright © 2015—" + Calendar.getInstance().get(Calendar.YEAR) + "  Example Studio Ltd. All Rights Reserved"
        findViewById<TextView>(R.id.privacyView).setOnClickListener { onPrivacyClick() }
    }

    private fun onPrivacyClick() {
        // The result comes back to onActivityResult under PRIVACY_REQUEST_CODE, which loads the ad
        // only if agreement was stored.
        startActivityClassForResult(PolicyDialogActivity::class.java, PRIVACY_REQUEST_CODE)
    }


    /**
     * Only an exact "intent_activity" value equal to IMITATE_ACTIVITY_NAME picks ImitateActivity;
     * a missing extra or any other value picks MainActivity. onResumed sets the class again on
     * each of its paths, so whichever runs later decides the target.
     */
    override fun loadData() {
        val intentActivity = intent.getStringExtra("intent_activity")
        if (intentActivity == null) {
            launchIntent.setClass(context, MainActivity::class.java)
        } else {
            if (intentActivity == IMITATE_ACTIVITY_NAME) {
                launchIntent.setClass(context, ImitateActivity::class.java)
            } else {
                launchIntent.setClass(context, MainActivity::class.java)
            }
        }

        LoginManager.instance.checkLoginState(this)
    }

    fun onSplashFinished() {

    }

    override fun onStateReset() {
        // Adds one to the stored launch_time count on each reset.
        val launchTime = SpUtils.getInt(this, "launch_time")
        SpUtils.put(context, "launch_time", launchTime + 1)
        hasExitAnim = false
    }


    override fun onResumed() {
        // A non-null result means the activity was opened by tapping a push; its custom content
        // picks the target the same way the intent extra does in loadData.
        val pushClickedResult = XGPushManager.onActivityStarted(this)
        if (pushClickedResult != null) {
            val customContentString = pushClickedResult.customContent
            val pushContent = Gson().fromJson(customContentString, TPushCustomContent::class.java)
            // A push with no custom content gives no pushContent, and opens MainActivity.
            if (pushContent?.open == IMITATE_ACTIVITY_NAME) {
                launchIntent.setClass(context, ImitateActivity::class.java)
            } else {
                launchIntent.setClass(context, MainActivity::class.java)
            }
        } else {
            launchIntent.setClass(C.appContext, MainActivity::class.java)
        }

        val params = RequestParams.getCommonParams(this)
        // Sends a new config request on every resume; the answer is handled asynchronously by
        // AppConfigCall.
        AppConfigCall(C.appContext, params).onFinish()

        // The ad waits until privacy is agreed; onActivityResult picks up after the policy screen.
        // The ad loads once: after onActivityResult or an earlier resume has loaded it, a resume
        // leaves it to run, so its callback opens the next screen once.
        if (LoginManager.instance.isPrivacyRequired && !SpUtils.getBoolean(this, "AGREE_PRIVACY")) {
            startActivityClassForResult(PolicyDialogActivity::class.java, PRIVACY_REQUEST_CODE)
        } else if (!::ad.isInitialized) {
            loadSplashAd()
        }

    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
    fun loadSplashAd() {
        adRequestTime = System.currentTimeMillis()
        Logger.logInfo(TAG, "load ad at: $adRequestTime")
        // In compact mode the skip view shrinks to fit its text instead of keeping its layout
        // size.
        if (LoginManager.instance.isSkipAdCompact) {
            val skipView = findViewById<TextView>(R.id.skipView)
            skipView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            skipView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // Binds the ad to skipView for its countdown and to adView as its container; events arrive
        // in SplashAdCallback.
        ad = SplashAD(this, findViewById<TextView>(R.id.skipView), "YOUR_SPLASH_POS_ID", SplashAdCallback(), adTimeout).apply {
            fetchAndShowIn(findViewById<FrameLayout>(R.id.adView))
        }
    }

    /**
     * Runs when the user has chosen never to be asked again for these permissions, and shows
     * DialogUtils' permission dialog.
     */
    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
    fun onPermissionDenied() {
        DialogUtils.showPermissionDialog(this)
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
    fun showPermissionSettingsDialog() {
        DialogUtils.showShortToast(this, R.string.grant_permission_detail)
    }

    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
    fun showPermissionRationale(request: PermissionRequest) {
        showRationaleDialog(request)
    }

    /**
     * The click listeners are made before the dialog exists, so they reach it through the variable
     * set after show(). A click before that finds null and skips dismiss.
     */
    private fun showRationaleDialog(request: PermissionRequest) {
        val contentView = View.inflate(C.appContext, R.layout.dialog_normal, null)

        var dialog: ViewDialog? = null

        val contentTextView = contentView.findViewById<TextView>(R.id.content)
        // The safe calls skip any view missing from the layout instead of throwing.
        contentTextView?.setText(getString(R.string.grant_permission_detail))


        contentView.findViewById<View>(R.id.cancel)?.setOnClickListener {
            dialog?.dismiss()
            // Cancel closes the dialog first, then hands the decision back to the dispatcher's
            // request.
            request.cancel()
        }

        contentView.findViewById<View>(R.id.determine)?.setOnClickListener {
            dialog?.dismiss()
            request.proceed()
        }

        dialog = ViewDialog(contentView).apply { show(supportFragmentManager, "RationaleDialog") }
    }

    /**
     * Both buttons only close the dialog. Unlike the rationale dialog, the lookups here have no
     * safe calls, so a missing view id would throw NullPointerException.
     */
    private fun showDownloadDialog() {
        val contentView = View.inflate(this, R.layout.dialog_normal, null)

        var dialog: ViewDialog? = null

        val contentTextView = contentView.findViewById<TextView>(R.id.content)
        contentTextView.setText(getString(R.string.approve_download))

        contentView.findViewById<View>(R.id.cancel).setOnClickListener {
            dialog?.dismiss()
        }

        contentView.findViewById<View>(R.id.determine).setOnClickListener {
            dialog?.dismiss()
        }

        dialog = ViewDialog(contentView).apply { show(supportFragmentManager, "DownloadDialog") }
    }


    /**
     * Android delivers this before onResume. After the user agrees, the ad loads here and the
     * following resume sees it initialized. If the user declines, nothing loads, and the resume
     * opens the policy screen again because the flag is still unset. resultCode is ignored; only
     * the stored flag counts.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PRIVACY_REQUEST_CODE) {
            if (SpUtils.getBoolean(this, "AGREE_PRIVACY")) {
                loadSplashAd()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes requestCode and grantResults, with this activity, to the three-argument
        // onRequestPermissionsResult.
        onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }


    /**
     * Each event clears the one reused eventParams map before filling it, so no key from an
     * earlier event is logged with a later one.
     */
    inner class SplashAdCallback : SplashADListener {
        private var eventParams = HashMap<String, Any>()

        override fun onADDismissed() {
            Logger.logInfo(TAG, "onADDismissed during: " + (System.currentTimeMillis() - adRequestTime))
            UmengUtils.logAppEventWithMap(UmengUtils.EventEnum.SplashAd, eventParams.also {
                it.clear()
                it["status"] = "onADDismissed"
            })
            // Opens the chosen screen as soon as the ad closes, then removes the splash from the
            // back stack.
            startActivityWithAnim(launchIntent)
            finish()
        }

        override fun onNoAD(error: AdError?) {
            // The error may be null; its code and message are then logged as the text "null".
            Logger.logInfo(TAG, "onNoAD during: " + (System.currentTimeMillis() - adRequestTime) + ", because: [" + error?.errorCode + "]" + error?.errorMsg)
            UmengUtils.logAppEventWithMap(UmengUtils.EventEnum.SplashAd, eventParams.also {
                it.clear()
                it["status"] = "onNoAD:[" + error?.errorCode + "]" + error?.errorMsg
            })
            // The delay is minDisplayTime minus the time already spent. If no ad is reported 500
            // ms after the request, it waits 1500 ms. At 3000 ms the delay is -1000, so the post
            // runs at once.
            Handler(Looper.getMainLooper()).postDelayed({
                startActivityWithAnim(launchIntent)
                finish()
            }, (minDisplayTime - System.currentTimeMillis() + adRequestTime))
        }

        override fun onADLoaded(expireTimestamp: Long) {
            Logger.logInfo(TAG, "onADLoaded during: " + (System.currentTimeMillis() - adRequestTime) + ", with net: " + ad.adNetWorkName + ", with ecpm: " + ad.eCPMLevel)
            UmengUtils.logAppEventWithMap(UmengUtils.EventEnum.SplashAd, eventParams.also {
                it.clear()
                it["status"] = "onADLoaded"
            })
            // The second event records the ad's eCPM level and the request-to-load time in
            // milliseconds.
            UmengUtils.logAppEventWithMap(UmengUtils.EventEnum.SplashAdTimeCost, eventParams.also {
                it.clear()
                it["ecpm"] = ad.eCPMLevel
                it["SplashAdTimeCost"] = System.currentTimeMillis() - adRequestTime
            })
        }

        override fun onADPresent() {
            Logger.logInfo(TAG, "onADPresent during: " + (System.currentTimeMillis() - adRequestTime))
            UmengUtils.logAppEventWithMap(UmengUtils.EventEnum.SplashAd, eventParams.also {
                it.clear()
                it["status"] = "onADPresent"
            })
            // With ads disabled, a plain full-size view with no background is appended last in
            // adView, so it sits on top and takes every tap. A tap then opens the download dialog
            // instead of reaching the ad.
            if (!LoginManager.instance.isAdEnabled) {
                View(C.appContext).run {
                    setOnClickListener { showDownloadDialog() }
                    this@SplashActivity.findViewById<FrameLayout>(R.id.adView).addView(this, -1, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                }
            }
        }

        override fun onADExposure() {
            Logger.logInfo(TAG, "onADExposure during: " + (System.currentTimeMillis() - adRequestTime))
            UmengUtils.logAppEventWithMap(UmengUtils.EventEnum.SplashAd, eventParams.also {
                it.clear()
                it["status"] = "onADExposure"
            })
        }

        override fun onADClicked() {
            // The ad's ext data is serialized with Gson only for the log line.
            Logger.logInfo(TAG, "onADClicked during: " + (System.currentTimeMillis() - adRequestTime) + ", with ext: " + Gson().toJson(ad.ext))
            UmengUtils.logAppEventWithMap(UmengUtils.EventEnum.SplashAd, eventParams.also {
                it.clear()
                it["status"] = "onADClicked"
            })
        }

        override fun onADTick(millisUntilFinished: Long) {
            // Rounds the remaining time to whole seconds and adds one. For example, 2400 ms
            // becomes 2 and shows 3, and 4600 ms becomes 5 and shows 6.
            findViewById<TextView>(R.id.skipView).text = getString(R.string.click_to_skip_remain, (millisUntilFinished / 1000f).roundToInt() + 1)
        }
    }

    /**
     * Acts as both the request starter and its Retrofit callback. onFinish builds a fresh call
     * each time, so onFailure can reuse it to retry.
     */
    inner class AppConfigCall(context: Context?, params: Map<String, Any>?) : BaseResponseCallback<AppConfigResponse>(context, params) {
        public override fun onFinish() {
            val service = RetrofitFactory.createService(CommonApi::class.java)
            val call: Call<AppConfigResponse> = service.getConfig(params)
            call.enqueue(this)
        }

        override fun onSuccess(call: Call<AppConfigResponse>?, response: AppConfigResponse) {
            // Only four flags are kept. A null flag is stored as an empty string, so every key is
            // written on each success.
            val config = response.result.config.config
            val wantedConfig = HashMap<String, Any>()
            wantedConfig["is_market"] = config.is_market ?: ""
            wantedConfig["is_advertisement"] = config.is_advertisement ?: ""
            wantedConfig["is_comment"] = config.is_comment ?: ""
            wantedConfig["is_extra"] = config.is_extra ?: ""
            // Writes the flags to preferences and then logs the same map as an app-config event.
            SpUtils.putAll(C.appContext, wantedConfig)
            UmengUtils.logResultWithObjectMap(C.appContext, TAG, UmengUtils.EventEnum.AppConfig, wantedConfig)
        }

        override fun onFailure(call: Call<AppConfigResponse>, throwable: Throwable) {
            // While retryCount is above zero, each socket timeout decrements it and sends a new
            // request. Other errors, and timeouts after the count reaches zero, go to the base
            // handler.
            if (throwable is SocketTimeoutException) {
                if (retryCount > 0) {
                    retryCount--
                    onFinish()
                } else {
                    super.onFailure(call, throwable)
                }
            } else {
                super.onFailure(call, throwable)
            }
        }
    }


    companion object {
        private val TAG: String = SplashActivity::class.java.simpleName
        private const val PRIVACY_REQUEST_CODE = 0xFFFD
        /**
         * Compared with both the "intent_activity" extra and the push content's open field.
         */
        private const val IMITATE_ACTIVITY_NAME = "ImitateActivity"
    }
}
