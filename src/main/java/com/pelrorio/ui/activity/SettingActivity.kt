/*
 * Settings screen with a fixed version label, links to the service and privacy policy pages, a
 * log-off action and an icon that counts taps. Both policy links open PolicyActivity and differ
 * only in the URL extra they pass. The title bar sets its own title and a back arrow that only
 * closes the screen.
 */
package com.pelrorio.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.ImageView
import android.widget.TextView
import com.braroro.fonttypefacedemo.R
import com.pelrorio.provider.C
import com.pelrorio.util.SessionUtils

class SettingActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // Taps on the icon are counted by checkTapFrequency; the dialog needs this activity's window.
        findViewById<ImageView>(R.id.iv_icon).setOnClickListener { checkTapFrequency(this) }
        try {
            // The version shown is the version label string followed by a fixed literal, not a
            // value read from the package.
            findViewById<TextView>(R.id.version_tv).text =
                getString(R.string.version) + "5.4.1"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        findViewById<TextView>(R.id.tv_service_policy).setOnClickListener {
            // The intent is built from the application context held in C and launched through
            // startActivityWithAnim.
            startActivityWithAnim(
                Intent(C.appContext, PolicyActivity::class.java).apply {
                    putExtra(
                        "INTENT_WEBVIEW_URL",
                        "http://www.vendor.example/web/about/?download=false&header_footer=false"
                    )
                }
            )
        }

        findViewById<TextView>(R.id.tv_private_policy).setOnClickListener {
            // Uses the same policy URL that PolicyDialogActivity loads, but opens it in
            // PolicyActivity, which has no agree button.
            startActivityWithAnim(
                Intent(C.appContext, PolicyActivity::class.java).apply {
                    putExtra(
                        "INTENT_WEBVIEW_URL",
                        "https://www.vendor.example/web/policy/?download=false&header_footer=false"
                    )
                }
            )
        }

        findViewById<TextView>(R.id.logoff).setOnClickListener {
            // Logging off ends the session through SessionUtils.logout and then closes the settings
            // screen.
            SessionUtils.logout(C.appContext)
            finish()
        }
    }

    override fun initTitleBar() {
        findViewById<TextView>(R.id.title_tv).setText(R.string.setting_title)
        // Going back here only closes the screen, while logging off goes through the separate
        // logoff view.
        findViewById<ImageView>(R.id.title_back).setOnClickListener { finish() }
    }
}
