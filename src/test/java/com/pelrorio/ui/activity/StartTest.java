/*
 * Covers app startup. On first launch the splash asks for privacy consent through
 * PolicyDialogActivity, opens MainActivity once consent is given, and stays put when it is
 * declined. One test also checks that a ViewDialog is gone after the screen is recreated.
 * Robolectric only records started activities, so each test builds the policy activity from the
 * recorded intent and hands the result back to the splash itself.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.ui.dialog.ViewDialog;
import com.pelrorio.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void firstLaunchAsksPrivacyThenOpensMain() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Waits until the splash has stored a non-empty is_market value before reading what it
        // started.
        Backend.waitFor(() -> !SpUtils.getString(splash, "is_market").isEmpty());

        Intent policy = shadowOf(splash).getNextStartedActivity();
        assertEquals(PolicyDialogActivity.class.getName(), policy.getComponent().getClassName());

        PolicyDialogActivity dialog = Robolectric.buildActivity(PolicyDialogActivity.class, policy).setup().get();
        // functionView is the agree control, and it stores AGREE_PRIVACY as true.
        dialog.findViewById(R.id.functionView).performClick();
        assertTrue(SpUtils.getBoolean(splash, "AGREE_PRIVACY"));

        // the splash is paused under the policy page, gets its result and resumes
        controller.pause();
        // Both the agree and the decline tests return RESULT_CANCELED with no data, so what
        // happens next depends on the stored AGREE_PRIVACY flag, not on the result code.
        shadowOf(splash).receiveResult(policy, android.app.Activity.RESULT_CANCELED, null);
        controller.resume();
        // Three seconds of looper time let delayed navigation from the splash run.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity()); // one ad, so main opens once
        // A completed first launch is counted once in launch_time.
        assertEquals(1, SpUtils.getInt(splash, "launch_time"));
    }

    @Test
    public void aViewDialogShowingWhenTheScreenIsRecreatedCloses() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // A dialog fragment is shown under a fixed tag so it can be looked up again after
        // recreation.
        new ViewDialog(new View(controller.get())).show(controller.get().getSupportFragmentManager(), "RationaleDialog");
        ShadowLooper.idleMainLooper();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("RationaleDialog"));
    }

    @Test
    public void backOnThePrivacyPageDeclinesAndStaysOnTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent policy = shadowOf(splash).getNextStartedActivity();
        PolicyDialogActivity dialog = Robolectric.buildActivity(PolicyDialogActivity.class, policy).setup().get();
        // backView is the decline path: the policy page finishes and the flag stays false.
        dialog.findViewById(R.id.backView).performClick();
        assertTrue(dialog.isFinishing());
        assertFalse(SpUtils.getBoolean(splash, "AGREE_PRIVACY"));

        shadowOf(splash).receiveResult(policy, android.app.Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        // Without consent, nothing is started even after three seconds.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
