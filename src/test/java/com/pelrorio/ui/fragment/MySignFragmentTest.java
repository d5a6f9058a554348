/*
 * Drives the "my sign" page of the main screen under Robolectric, against a backend server reset
 * to its seed data for each test. setUp starts the server, takes MainActivity through its full
 * lifecycle and shows the fragment, so every test begins logged out. Tests tap rows through click,
 * which drains the main looper so posted work and started activities exist before the checks.
 * classOf turns an intent's component name back into a class so assertEquals can compare class
 * objects. Login comes from PhoneSession, and a pause/resume cycle makes the fragment show it.
 */
package com.pelrorio.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.ui.activity.AccreditLoginActivity;
import com.pelrorio.ui.activity.CustomSignListActivity;
import com.pelrorio.ui.activity.MainActivity;
import com.pelrorio.ui.activity.MarketGridActivity;
import com.pelrorio.ui.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.Backend;
import testing.MainPages;
import testing.PhoneSession;

@RunWith(RobolectricTestRunner.class)
public class MySignFragmentTest {
    /**
     * Market details URI for the app's own package; the praise row is expected to start a view
     * intent carrying exactly this data string.
     */
    private static final String MARKET_URI = "market://details?id=com.braroro.fonttypefacedemo";

    private BackendServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private MySignFragment fragment;

    @Before
    public void setUp() {
        server = Backend.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        fragment = MainPages.show(main, MySignFragment.class);
    }

    private void click(int id) {
        // The id must be in the fragment's view; an unknown id gives null and the click throws.
        fragment.getView().findViewById(id).performClick();
        // Click handlers can post their work to the main looper, and idling runs it before the
        // caller looks at started activities or toasts.
        ShadowLooper.idleMainLooper();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // A missing class becomes an AssertionError, so helpers need not declare a checked
            // exception.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Registers a resolvable activity for the market intent in the shadow package manager; until
     * this runs, nothing resolves it and the fragment shows the not_app_market toast instead.
     */
    private void installMarket() {
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "com.example.market";
        market.activityInfo.name = "com.example.market.Details";
        // The registered intent must equal the one the fragment fires, action and data alike, or
        // resolution still fails.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URI)), market);
    }

    @Test
    public void headerAndCustomSignsEntryFollowTheLogin() {
        TextView name = fragment.getView().findViewById(R.id.tv_name);
        // Right after setUp no session exists, so the header shows the not-logged-in tip.
        assertEquals(main.getString(R.string.user_not_login_tip), name.getText().toString());

        click(R.id.vg_custom_sign);
        // Logged out, the custom sign row sends the user to the login screen first.
        assertEquals(AccreditLoginActivity.class, classOf(shadowOf(main).getNextStartedActivity()));

        PhoneSession.login(server, "13800000031");
        // Logging in alone leaves the header as drawn; the pause/resume cycle runs the fragment's
        // resume path, which reads the session again.
        controller.pause().resume();
        assertEquals("13800000031", name.getText().toString());

        click(R.id.vg_custom_sign);
        assertEquals(CustomSignListActivity.class, classOf(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void praiseOpensTheMarketAndGetsTheCoupon() {
        // First tap with no market registered: only the toast, no started activity.
        click(R.id.vg_function_praise);
        assertEquals(main.getString(R.string.not_app_market), ShadowToast.getTextOfLatestToast());
        installMarket();
        // The second tap comes with a market and a session, so both the market intent and the
        // coupon answer are expected.
        PhoneSession.login(server, "13800000032");
        click(R.id.vg_function_praise);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(MARKET_URI, market.getDataString());
        // The coupon tip follows a network answer, so the looper is pumped until that toast is the
        // latest one, for up to ten seconds.
        Backend.waitFor(() -> main.getString(R.string.tip_get_coupon).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void plainEntriesOpenTheirScreens() {
        click(R.id.vg_market_entrance);
        assertEquals(MarketGridActivity.class, classOf(shadowOf(main).getNextStartedActivity()));
        click(R.id.vg_function_about);
        // About and privacy both open SettingActivity; only the target class is checked, not what
        // it shows.
        assertEquals(SettingActivity.class, classOf(shadowOf(main).getNextStartedActivity()));
        click(R.id.vg_function_privacy);
        assertEquals(SettingActivity.class, classOf(shadowOf(main).getNextStartedActivity()));
    }
}
