/*
 * Drives FloatViewService under Robolectric and decides whether its floating icon is shown by
 * searching the window manager's added views for R.id.iv_float_icon. The first test follows the
 * service the app itself starts, while MainActivity goes to the background and comes back. The
 * second test toggles the icon with broadcasts carrying a float_view_action extra, gated on the
 * DESKTOP_ICON_KEY preference, and checks the icon stays gone once the service is destroyed.
 * leaveForeground must run before the step that should count as backgrounding, because it is the
 * only thing here that makes the app look backgrounded.
 */
package com.braroro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.constant.AppConstants;
import com.pelrorio.ui.activity.MainActivity;
import com.pelrorio.ui.activity.SplashActivity;
import com.pelrorio.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;

import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class FloatViewServiceTest {
    private Application app;

    @Before
    public void setUp() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void appStartsServiceWhichShowsIconInBackgroundAndHidesItOnReturn() {
        // The service must already have been started by the application before any activity is
        // built; reusing its start intent gives the created service the same extras.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatViewService.class.getName(), started.getComponent().getClassName());
        // The preference is written before create, so the service is created with the icon
        // enabled.
        SpUtils.put(app, AppConstants.DESKTOP_ICON_KEY, true);
        Robolectric.buildService(FloatViewService.class, started).create();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // While MainActivity is resumed and the process list is untouched, the icon stays hidden.
        assertFalse(iconShown());

        // The process list is emptied before the stop, so the app looks backgrounded at the moment
        // the activity stops.
        leaveForeground();
        main.pause().stop();
        // Running the main looper lets posted window changes land before the views are counted.
        ShadowLooper.idleMainLooper();
        assertTrue(iconShown());

        // Tapping the icon starts SplashActivity with an intent_activity extra naming the screen
        // to open next.
        floatIcon().performClick();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("SignShowActivity", splash.getStringExtra("intent_activity"));

        // Bringing MainActivity back to the front hides the icon again.
        main.start().resume();
        ShadowLooper.idleMainLooper();
        assertFalse(iconShown());
    }

    @Test
    public void iconFollowsDesktopIconPreference() {
        leaveForeground();
        SpUtils.put(app, AppConstants.DESKTOP_ICON_KEY, true);
        // Here the service is created without a start intent, with the app already backgrounded
        // and the preference on.
        ServiceController<FloatViewService> service = Robolectric.buildService(FloatViewService.class).create();
        assertTrue(iconShown());
        // The icon's root view is added as a TYPE_APPLICATION_OVERLAY window.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) floatIcon().getRootView().getLayoutParams()).type);
        broadcast("hide_float_view");
        assertFalse(iconShown());

        // With the preference off, show_float_view is ignored.
        SpUtils.put(app, AppConstants.DESKTOP_ICON_KEY, false);
        broadcast("show_float_view");
        assertFalse(iconShown());
        SpUtils.put(app, AppConstants.DESKTOP_ICON_KEY, true);
        // Two show broadcasts in a row must still leave exactly one window holding the icon;
        // iconShown alone could not tell one from two.
        broadcast("show_float_view");
        broadcast("show_float_view");
        assertEquals(1, windowViewsWithIcon());
        service.destroy();
        assertFalse(iconShown());
        // a stopped service hears no more of BaseActivity's broadcasts
        broadcast("show_float_view");
        assertFalse(iconShown());
    }

    /**
     * Gives the shadow ActivityManager an empty running-process list, which makes the app look as
     * if none of its processes is running; it stops no activity.
     */
    private void leaveForeground() {
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
    }

    /** As BaseActivity sends it. */
    private void broadcast(String action) {
        // The intent's action is the package name and the command travels in the float_view_action
        // extra; idling afterwards delivers it before the caller asserts.
        app.sendBroadcast(new Intent(app.getPackageName()).putExtra("float_view_action", action));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first icon found in any added window view, or null when none holds one; callers
     * use it only after asserting the icon is shown.
     */
    private View floatIcon() {
        for (View view : windowViews()) {
            View icon = view.findViewById(R.id.iv_float_icon);
            if (icon != null) {
                return icon;
            }
        }
        return null;
    }

    /**
     * Counts the added views that contain the icon, so 0 means hidden and 2 would mean it was
     * added twice.
     */
    private int windowViewsWithIcon() {
        int count = 0;
        for (View view : windowViews()) {
            if (view.findViewById(R.id.iv_float_icon) != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Reads the views currently added to the window manager through its Robolectric shadow.
     */
    private List<View> windowViews() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    private boolean iconShown() {
        return windowViewsWithIcon() > 0;
    }
}
