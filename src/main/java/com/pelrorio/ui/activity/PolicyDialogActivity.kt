/*
 * Shows the privacy policy web page in a window sized like a dialog. It has an agree button that
 * records consent and closes the screen, and a back button that closes it without recording
 * anything.
 */
package com.pelrorio.ui.activity

import android.view.View
import android.widget.LinearLayout
import com.braroro.fonttypefacedemo.R
import com.pelrorio.provider.C
import com.pelrorio.util.SpUtils
import com.rey.material.widget.Button

class PolicyDialogActivity : BaseWebActivity() {

    override fun getIntentData() {
        // The extra is written before the superclass call, so it is already in the intent when
        // that call runs, and it replaces any URL the caller passed.
        intent.putExtra("INTENT_WEBVIEW_URL", "https://www.vendor.example/web/policy/?download=false&header_footer=false")
        super.getIntentData()
    }

    override fun setupStatusBar() {
        val display = windowManager.defaultDisplay
        // The width is 80% of the display width and the height is that display width divided by
        // 0.8. For example, a width of 1080 gives a window of 864 by 1350.
        window.setLayout((display.width.toFloat() * 0.8f).toInt(), (display.width.toFloat() / 0.8f).toInt())
        super.setupStatusBar()
    }

    override fun getTitleResId(): Int {
        return R.string.title_policy
    }

    override fun initViews() {
        super.initViews()
        findViewById<LinearLayout>(R.id.functionContainer).visibility = View.VISIBLE
        findViewById<Button>(R.id.functionView).setText(R.string.agree)
        findViewById<Button>(R.id.functionView).setOnClickListener {
            // Consent is stored under "AGREE_PRIVACY" only through this button; the back button
            // just finishes.
            SpUtils.put(C.appContext, "AGREE_PRIVACY", true)
            finish()
        }
        findViewById<Button>(R.id.backView).setOnClickListener { finish() }
    }
}
