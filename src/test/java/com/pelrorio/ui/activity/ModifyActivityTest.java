/*
 * Exercises ModifyActivity, where a finished user sign can be sent back with a modification
 * request. open() waits until the video view is hidden, which the tests treat as the screen having
 * loaded. submit() types a request, taps tv_modify and drains the main looper so toasts and
 * finishing take effect. The test uses up the allowed requests, then shows that a further one is
 * routed to SignPayActivity in modify mode and that paying for it makes the sign modifiable again.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.braroro.fonttypefacedemo.R;
import com.braroro.fonttypefacedemo.wxapi.WXPayEntryActivity;
import com.pelrorio.model.UserSignEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.Backend;
import testing.PhoneSession;
import testing.UserSigns;

@RunWith(RobolectricTestRunner.class)
public class ModifyActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /** The intent of "modify" on an own sign card (ExpertSignAdapterV2.UserSignHolder). */
    private static ModifyActivity open(UserSignEntity sign) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyActivity.class)
                .putExtra("IntentUserSignId", sign.getUser_sign_id());
        ModifyActivity modify = Robolectric.buildActivity(ModifyActivity.class, intent).setup().get();
        // The test treats the video view going GONE as the sign's data having arrived, so nothing
        // is typed before then.
        Backend.waitFor(() -> modify.findViewById(R.id.vv_video).getVisibility() == View.GONE);
        return modify;
    }

    private static void submit(ModifyActivity modify, String request) {
        ((EditText) modify.findViewById(R.id.et_request)).setText(request);
        modify.findViewById(R.id.tv_modify).performClick();
        // Running the main looper's pending work makes the toast and any finish() visible to the
        // following asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void requestsModificationsUntilNoneIsLeftThenBuysOne() {
        PhoneSession.login(server, "13800000001");
        UserSignEntity sign = UserSigns.order(server, 3, "赵敏", "1", true);
        ModifyActivity first = open(sign);
        // A request of only spaces is refused with a toast and the screen stays open.
        submit(first, "  ");
        assertEquals("请填写修改建议", ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());
        submit(first, "第一次修改");
        Backend.waitFor(first::isFinishing);
        assertEquals("修改意见提交成功", ShadowToast.getTextOfLatestToast());
        // An accepted request puts the sign back at status 1, and the server has to finish it
        // again before the next request can be made.
        assertEquals(1, UserSigns.list().get(0).getSign_status()); // back with the designer
        server.finishUserSign(sign.getUser_sign_id());
        ModifyActivity second = open(sign);
        submit(second, "第二次修改");
        Backend.waitFor(second::isFinishing);
        // both modifications of this style used up, the sign finished again
        assertFalse(UserSigns.list().get(0).isCan_modify());
        server.finishUserSign(sign.getUser_sign_id());

        ModifyActivity modify = open(sign);
        submit(modify, "再改一次");
        // With no modification left, submitting opens SignPayActivity flagged INTENT_IS_MODIFY
        // instead of sending the request.
        Intent buy = shadowOf(modify).getNextStartedActivity();
        assertEquals(SignPayActivity.class.getName(), buy.getComponent().getClassName());
        assertTrue(buy.getBooleanExtra("INTENT_IS_MODIFY", false));
        assertEquals("请先购买修改服务", ShadowToast.getTextOfLatestToast());

        SignPayActivity pay = SignPayActivityTest.open(buy);
        assertEquals("已设计", SignPayActivityTest.text(pay, R.id.tv_price));
        assertEquals("￥50.00", SignPayActivityTest.text(pay, R.id.tv_result_price));
        assertEquals("再改一次", SignPayActivityTest.text(pay, R.id.et_requirement));
        // The typed request is carried to the pay screen and cannot be edited there; the price row
        // reads 已设计 and the total is 50.00.
        assertFalse(pay.findViewById(R.id.et_requirement).isEnabled());
        ShadowActivity.IntentForResult payment = SignPayActivityTest.pay(pay);
        assertTrue(payment.intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("连笔签-修改"));
        server.markPaid(server.lastChargeId());
        WXPayEntryActivity.setNextResult("success");
        assertEquals("success", SignPayActivityTest.runPayment(pay, payment));
        // Once the modification is paid, the sign can be modified again.
        assertTrue(UserSigns.list().get(0).isCan_modify());
    }
}
