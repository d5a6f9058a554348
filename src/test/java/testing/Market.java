/*
 * Helpers for market tests. Charges and addresses are created and read through the app's Retrofit
 * services with the application context, while taps, list refreshes and the payment screen are
 * driven on Robolectric's main looper. waitFor is the shared wait: it polls a condition while
 * advancing the looper's clock, then lets one more second pass, and listAtRest is built on it. pay
 * must come after the activity under test has started the payment screen, because it takes the
 * caller's next started intent.
 */
package testing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.braroro.fonttypefacedemo.R;
import com.braroro.fonttypefacedemo.wxapi.WXPayEntryActivity;

import com.pelrorio.model.MarketChargeEntity;
import com.pelrorio.model.ReceiptAddressEntity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.AddressApi;
import app.network.api.MarketApi;

/**
 * For market tests: orders made through the app's own MarketApi, as another client of the server
 * would.
 */
public final class Market {
    private Market() {
    }

    /** market/create_charge with the given fields (pay method 1) for the logged-in user. */
    public static MarketChargeEntity createCharge(Object... keyValues) {
        // The order of the puts matters: the base params come first, then pay_method_id 1, then
        // the caller's pairs, so a caller's pair can overwrite pay_method_id.
        Map<String, Object> params = RequestParams.getBaseParams(RuntimeEnvironment.getApplication());
        params.put("pay_method_id", 1);
        // keyValues must alternate String keys and values; createCharge("a", 1, "b", 2) puts two
        // entries. An odd count throws ArrayIndexOutOfBoundsException on the last key, and a
        // non-String key throws ClassCastException.
        for (int k = 0; k < keyValues.length; k += 2) {
            params.put((String) keyValues[k], keyValues[k + 1]);
        }
        return Backend.body(RetrofitFactory.createService(MarketApi.class).createProductCharge(params)).getResult().getMarket_charge();
    }

    /** Waits until the screen's list has finished every refresh it started (its header at rest). */
    public static void listAtRest(Activity activity) {
        RefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        // RefreshState.None is the layout's resting state; any other state means a refresh or its
        // header animation is still running.
        waitFor(() -> refresh.getState() == RefreshState.None);
    }

    /** user/add_receipt_address in Beijing, Dongcheng, for the logged-in user. */
    public static ReceiptAddressEntity addAddress(String contact, String detail) {
        Map<String, Object> params = RequestParams.addressParams(RuntimeEnvironment.getApplication());
        params.put("contact", contact);
        // Only contact and detail vary between calls; the phone and the region ids are fixed.
        params.put("phone", "13800000000");
        params.put("province_id", 11);
        params.put("city_id", 1101);
        params.put("county_id", 110101);
        params.put("detail", detail);
        return Backend.body(RetrofitFactory.createService(AddressApi.class).addReceiptAddress(params)).getResult().getReceipt_address();
    }

    /** The charge as market/get_charge answers it now. */
    public static MarketChargeEntity charge(int chargeId) {
        Map<String, Object> params = RequestParams.getBaseParams(RuntimeEnvironment.getApplication());
        params.put("charge_id", chargeId);
        return Backend.body(RetrofitFactory.createService(MarketApi.class).getCharge(params)).getResult().getMarket_charge();
    }

    /** A tap; the main looper then runs, as ButterKnife's listeners take the next tap only after it has. */
    public static void click(View view) {
        // performClick returns false when the view has no click listener, so tapping such a view
        // fails the test instead of doing nothing.
        if (!view.performClick()) {
            throw new AssertionError("nothing listens to " + view);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the payment screen (the stand-in) the activity has just started for result, and hands
     * its answer back to the activity; returns the "pay_result" it gave.
     */
    public static String pay(Activity caller) {
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        // Only a next started activity whose class is the package name plus
        // .wxapi.WXPayEntryActivity passes. If the caller started nothing, getNextStartedActivity
        // gives null and this line throws NullPointerException.
        if (!(caller.getPackageName() + ".wxapi.WXPayEntryActivity").equals(started.getComponent().getClassName())) {
            throw new AssertionError("payment screen not started: " + started);
        }
        // setup() takes the screen through create, start and resume, so the screen sets its result
        // during its own lifecycle; the result is then read from its shadow.
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class, started).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        // Delivers the result to the caller's onActivityResult under the request code that went
        // with the started intent.
        Shadows.shadowOf(caller).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        // A screen that set no result intent makes this line throw NullPointerException.
        return shadow.getResultIntent().getStringExtra("pay_result");
    }

    /**
     * As Backend.waitFor, but lets the main looper's clock run (50 ms a step), so that animations
     * (the list's auto refresh) and delayed posts come due; once the condition holds, the clock
     * runs on for a second more, as a user would take before the next tap (a list that is still
     * closing its refresh header takes no new refresh).
     */
    public static void waitFor(BooleanSupplier condition) {
        // A wall-clock limit of 10 s, separate from the looper's clock. Each poll sleeps at least
        // 5 ms, so there are at most about 2000 polls, and the looper's clock can move up to about
        // 100 s before the timeout.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                // The short real sleep gives other threads, such as the network calls to
                // BackendServer, time to run between polls.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
