/*
 * Tests the coupon list in its two uses. When CustomSignCommitActivity starts it for a result,
 * tapping a coupon returns it as JSON and the order's price changes. When opened on its own, it
 * shows a login prompt while logged out and an empty state with no coupons, and a tapped coupon
 * opens MainActivity on page 1. The session and coupons are set up through PhoneSession and
 * CustomSignOrders. The test then relies on controller.pause().resume() to make the screen reload
 * for the new state.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braroro.fonttypefacedemo.R;
import com.google.gson.Gson;
import com.pelrorio.model.UserCouponListResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import testing.Backend;
import testing.CustomSignOrders;
import testing.PhoneSession;

@RunWith(RobolectricTestRunner.class)
public class UserCouponListActivityTest {
    /**
     * Backend handle used to log test phones in.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /**
     * Rows appear only after the data arrives and a layout pass has run, so measure and layout are
     * repeated on every poll until at least one child exists. The 1080 by 1920 size only needs to
     * fit the rows.
     */
    private static RecyclerView listOf(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rcv);
        Backend.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0;
        });
        return list;
    }

    @Test
    public void pickedCouponGoesBackToTheCustomSignOrder() {
        PhoneSession.login(server, "13800000340");
        CustomSignOrders.praiseCoupon(RuntimeEnvironment.getApplication());
        CustomSignCommitActivity order = Robolectric.buildActivity(CustomSignCommitActivity.class).setup().get();
        TextView price = order.findViewById(R.id.tv_result_price);
        // The order's price is loaded asynchronously. It is recorded once present so the coupon's
        // effect can be detected later.
        Backend.waitFor(() -> price.getText().length() > 0);
        String fullPrice = price.getText().toString();
        order.findViewById(R.id.rl_select_coupon_container).performClick();
        // Lets the click's posted work run so the started activity is recorded.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(UserCouponListActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The order passes the "custom_sign" filter. SignPayActivity passes "expert_sign".
        assertEquals("custom_sign", pick.intent.getStringExtra("INTENT_COUPON_FILTER"));

        UserCouponListActivity coupons = Robolectric.buildActivity(UserCouponListActivity.class, pick.intent).setup().get();
        TextView desc = coupons.findViewById(R.id.tv_coupon_desc);
        Backend.waitFor(() -> desc.getText().length() > 0);
        // The description text comes from the backend and is compared word for word.
        assertEquals("给应用好评即可领取一张通用优惠券，每个账号限领一次。", desc.getText().toString());
        RecyclerView list = listOf(coupons);
        assertEquals(1, list.getAdapter().getItemCount());
        // The account holds exactly one coupon, worth 5.00.
        assertEquals("¥5.00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_coupon_price)).getText().toString());
        list.getChildAt(0).performClick();
        assertTrue(coupons.isFinishing());
        // When started for a result, a tap finishes the list with RESULT_OK and the coupon
        // serialised under INTENT_COUPON_RESULT.
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        Intent result = shadowOf(coupons).getResultIntent();
        UserCouponListResponse.ResultBean coupon = new Gson().fromJson(
                result.getStringExtra("INTENT_COUPON_RESULT"), UserCouponListResponse.ResultBean.class);
        assertEquals("universal", coupon.getType().getSpend_method());

        shadowOf(order).receiveResult(pick.intent, Activity.RESULT_OK, result);
        assertEquals("优惠¥5.00", ((TextView) order.findViewById(R.id.tv_coupon_desc)).getText().toString());
        // Only a change from the full price is awaited; the new value is not pinned.
        Backend.waitFor(() -> !price.getText().toString().equals(fullPrice));
    }

    @Test
    public void loggedOutViewThenEmptyListThenBrowseTapOpensTheMainPage() {
        ActivityController<UserCouponListActivity> controller = Robolectric.buildActivity(UserCouponListActivity.class).setup();
        UserCouponListActivity coupons = controller.get();
        // Logged out, the login prompt replaces the list root.
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.rl_no_login).getVisibility());
        assertEquals(View.GONE, coupons.findViewById(R.id.ll_root).getVisibility());
        coupons.findViewById(R.id.btn_login).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(AccreditLoginActivity.class.getName(), shadowOf(coupons).getNextStartedActivity().getComponent().getClassName());

        PhoneSession.login(server, "13800000341");
        // Pausing and resuming after login brings back the list root.
        controller.pause().resume();
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.ll_root).getVisibility());
        TextView noData = coupons.findViewById(R.id.tv_no_data);
        Backend.waitFor(() -> coupons.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        // A new account has no coupons, so the empty state shows the tip_no_coupon text.
        assertEquals(coupons.getString(R.string.tip_no_coupon), noData.getText().toString());
        Backend.waitFor(() -> ((TextView) coupons.findViewById(R.id.tv_coupon_desc)).getText().length() > 0);
        // The empty state stays visible after the description loads.
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.layout_no_data).getVisibility());

        CustomSignOrders.praiseCoupon(coupons);
        controller.pause().resume();
        RecyclerView list = listOf(coupons);
        // Opened without a requester, tapping a coupon finishes the list and opens MainActivity on
        // page index 1.
        list.getChildAt(0).performClick();
        assertTrue(coupons.isFinishing());
        Intent main = shadowOf(coupons).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("INTENT_IS_NEED_OPEN_MAIN_PAGE", false));
        assertEquals(1, main.getIntExtra("INTENT_MAIN_PAGE_INDEX", -1));
    }
}
