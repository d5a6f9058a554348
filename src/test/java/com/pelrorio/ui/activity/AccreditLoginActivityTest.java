/*
 * Follows the login flows that run through AccreditLoginActivity. On the phone path,
 * MainActivity's MySignFragment asks for a login; AccreditLoginActivity hands over to
 * UserLogInActivity with request code 100 and finishes with RESULT_OK. A verify code read back
 * from the BackendServer completes that login, and the result is then fed back to MainActivity.
 * The other tests check the WeChat, QQ and privacy buttons, and that WXEntryActivity logs in from
 * an auth response delivered through the WeChat SDK's message channel. Backend.waitFor polls for
 * outcomes that involve the server.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;
import com.braroro.fonttypefacedemo.wxapi.WXEntryActivity;
import com.pelrorio.ui.fragment.MySignFragment;
import com.pelrorio.util.SessionUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.Backend;
import testing.MainPages;

@RunWith(RobolectricTestRunner.class)
public class AccreditLoginActivityTest {
    /**
     * The server returned by Backend.start, read here for the verify code sent to a phone number.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /**
     * Clicks a view, then runs the main looper so work posted by the click has happened before the
     * caller checks.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void phoneLoginFromTheMeTabAnswersTheAskingScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        MySignFragment me = MainPages.show(main, MySignFragment.class);
        // Tapping vg_market_address starts the login screen for a result; that intent is then used
        // to build AccreditLoginActivity.
        me.getView().findViewById(R.id.vg_market_address).performClick();
        ShadowLooper.idleMainLooper();
        Intent loginIntent = shadowOf(main).getNextStartedActivityForResult().intent;

        AccreditLoginActivity accredit = Robolectric.buildActivity(AccreditLoginActivity.class, loginIntent).setup().get();
        click(accredit, R.id.tv_phone_login);
        // AccreditLoginActivity forwards to UserLogInActivity with request code 100 and finishes
        // itself with RESULT_OK at the same time.
        ShadowActivity.IntentForResult phoneIntent = shadowOf(accredit).getNextStartedActivityForResult();
        assertEquals(UserLogInActivity.class.getName(), phoneIntent.intent.getComponent().getClassName());
        assertEquals(100, phoneIntent.requestCode);
        assertTrue(accredit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(accredit).getResultCode());

        UserLogInActivity phoneLogin = Robolectric.buildActivity(UserLogInActivity.class, phoneIntent.intent).setup().get();
        ((EditText) phoneLogin.findViewById(R.id.et_user_phone)).setText("13800000320");
        // Asking for a code makes the server hold one for the number; the test waits for both the
        // code and the tip_verify_code_sent toast before typing the code back.
        click(phoneLogin, R.id.get_auth_code);
        Backend.waitFor(() -> server.getVerifyCode("13800000320") != null);
        Backend.waitFor(() -> phoneLogin.getString(R.string.tip_verify_code_sent).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) phoneLogin.findViewById(R.id.et_auth_code)).setText(server.getVerifyCode("13800000320"));
        // bt_register submits number and code; the screen finishes with RESULT_OK, shows
        // login_success and records the session platform as phone.
        click(phoneLogin, R.id.bt_register);
        Backend.waitFor(phoneLogin::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(phoneLogin).getResultCode());
        assertEquals(phoneLogin.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertEquals("phone", SessionUtils.getPlatform(main));

        // the login screen's answer reaches the tab when it comes back to the front
        shadowOf(main).receiveResult(loginIntent, shadowOf(accredit).getResultCode(), shadowOf(accredit).getResultIntent());
        // The result is delivered first, and the pause and resume follow, the order in which
        // MainActivity returns to the front; tv_name then shows the logged-in phone number.
        controller.pause().resume();
        assertEquals("13800000320", ((TextView) me.getView().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void wechatQqChannelAndPrivacy() {
        // Opened with no extras, the market_login row is hidden.
        AccreditLoginActivity accredit = Robolectric.buildActivity(AccreditLoginActivity.class).setup().get();
        assertEquals(View.GONE, accredit.findViewById(R.id.market_login).getVisibility());

        // The wechat button answers with the no_wechat toast here.
        click(accredit, R.id.wechat_login);
        assertEquals(accredit.getString(R.string.no_wechat), ShadowToast.getTextOfLatestToast());

        // The QQ button fails with error_retry, leaving the user logged out and the screen open.
        click(accredit, R.id.qq_login);
        assertEquals(accredit.getString(R.string.error_retry), ShadowToast.getTextOfLatestToast());
        assertFalse(SessionUtils.isLoggedIn(accredit));
        assertFalse(accredit.isFinishing());

        // The privacy link opens SettingActivity.
        click(accredit, R.id.tv_privacy);
        assertEquals(SettingActivity.class.getName(), shadowOf(accredit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wechatEntryLogsInWithTheAuthCodeItIsGiven() {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the auth response WeChat would return, with ERR_OK and a code, and sends it
        // through MMessageActV2, so WXEntryActivity receives an intent shaped by the SDK itself.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wechat-code-32";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "";
        args.bundle = bundle;
        // send reports true once it has started the target activity; the started intent is then
        // taken from the application's shadow.
        assertTrue(MMessageActV2.send(app, args));
        Intent fromWechat = shadowOf(app).getNextStartedActivity();

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWechat).setup().get();
        // WXEntryActivity finishes with RESULT_OK once the login completes, leaving the session
        // logged in on the wechat platform.
        Backend.waitFor(entry::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        assertEquals("wechat", SessionUtils.getPlatform(app));
        assertTrue(SessionUtils.isLoggedIn(app));
    }
}
