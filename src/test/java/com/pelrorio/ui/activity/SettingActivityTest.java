/*
 * Checks three behaviours of the settings screen under Robolectric: the version label and its two
 * policy links, logging off, and the debug dialog behind the app icon. The test backend is started
 * before each test, and then a fresh SettingActivity is built. The policy test takes each started
 * intent right after its own click, so `service` and `privacy` each hold the intent their click
 * produced.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;
import com.google.gson.Gson;
import com.pelrorio.model.AccreditLoginResponse;
import com.pelrorio.ui.dialog.DebugDialog;
import com.pelrorio.util.SessionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private SettingActivity setting;

    @Before
    public void setUp() {
        // Start the backend before building the activity, so that anything the screen requests
        // during setup reaches the test server.
        Backend.start();
        // setup() runs the activity through create, start and resume, so its views and click
        // listeners exist before any test looks them up.
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void showsVersionAndOpensEachPolicyPage() {
        // Only the end of the label is compared, so any text in front of the version number
        // passes.
        assertTrue(((TextView) setting.findViewById(R.id.version_tv)).getText().toString().endsWith("5.4.1"));

        setting.findViewById(R.id.tv_service_policy).performClick();
        Intent service = shadowOf(setting).getNextStartedActivity();
        setting.findViewById(R.id.tv_private_policy).performClick();
        Intent privacy = shadowOf(setting).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), privacy.getComponent().getClassName());

        // The service-policy intent is really launched so the test can see the URL the WebView
        // loaded. The privacy intent is only checked through its INTENT_WEBVIEW_URL extra.
        PolicyActivity page = Robolectric.buildActivity(PolicyActivity.class, service).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("/web/about/"));
        assertTrue(privacy.getStringExtra("INTENT_WEBVIEW_URL").contains("/web/policy/"));
    }

    @Test
    public void logOffEndsTheSession() {
        // Gson builds the login result from a JSON snippet holding only a token and a phone. This
        // lets a session be saved without a login round trip. "phone" is passed to saveLoginResult
        // unchanged.
        AccreditLoginResponse.ResultBean result = new Gson().fromJson("{\"info\":{\"token\":\"t1\",\"phone\":\"13800000000\"}}", AccreditLoginResponse.ResultBean.class);
        SessionUtils.saveLoginResult(setting, result, "phone");

        // One click must do two things: clear the saved session and finish the screen.
        setting.findViewById(R.id.logoff).performClick();
        assertFalse(SessionUtils.isLoggedIn(setting));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void rapidTapsOnTheIconOpenTheDebugDialog() {
        // Each of the first eleven taps is checked on its own, so the dialog must not appear
        // early. The twelfth tap below must open it and leave it showing, which fixes the count at
        // twelve taps in a row.
        for (int i = 0; i < 11; i++) {
            setting.findViewById(R.id.iv_icon).performClick();
            assertFalse(ShadowDialog.getLatestDialog() instanceof DebugDialog);
        }
        setting.findViewById(R.id.iv_icon).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DebugDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
