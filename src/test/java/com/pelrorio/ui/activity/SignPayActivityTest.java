/*
 * Drives the sign purchase screen end to end against the test backend: loading a style and its
 * price, validating the name, choosing a coupon and a pay method, logging in first, paying, and
 * adding a video to an existing sign. The static helpers are meant to be used in order. `design`
 * builds the launch intent and `open` waits for the content to appear. `pay` clears older started
 * activities, taps pay and waits for the payment request. `runPayment` builds WXPayEntryActivity
 * from that request and feeds its result back. `awaitPayment` alone covers payments started by
 * something other than the pay button, such as the retry dialog or a returning login.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braroro.fonttypefacedemo.R;
import com.braroro.fonttypefacedemo.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.pelrorio.model.UserCouponListResponse;
import com.pelrorio.model.UserSignEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.CouponApi;
import backend.BackendServer;
import testing.Backend;
import testing.CustomSignOrders;
import testing.PhoneSession;
import testing.UserSigns;

@RunWith(RobolectricTestRunner.class)
public class SignPayActivityTest {
    /**
     * Handle returned by Backend.start. Tests use it to log a phone in, read the latest charge id
     * and mark a charge paid.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /** The intent of "design" on a style's detail page or on a user show. */
    static Intent design(int expertSignId) {
        return new Intent(RuntimeEnvironment.getApplication(), SignPayActivity.class)
                .putExtra("INTENT_EXPERT_SIGN_ID", expertSignId)
                .putExtra("intent_name", "");
    }

    static SignPayActivity open(Intent intent) {
        SignPayActivity pay = Robolectric.buildActivity(SignPayActivity.class, intent).setup().get();
        // ll_content becoming visible is the sign that the style details have arrived. Without
        // this wait, price and name assertions could read views that are still empty.
        Backend.waitFor(() -> pay.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        return pay;
    }

    static String text(Activity activity, int id) {
        // The cast to TextView also covers EditText fields, which is how et_name is read in the
        // append-video test.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps pay and returns the payment screen the charge answer starts. */
    static ShadowActivity.IntentForResult pay(SignPayActivity pay) {
        ShadowActivity shadow = shadowOf(pay);
        // started activities are recorded for the whole application: drop the earlier ones
        while (shadow.getNextStartedActivityForResult() != null) {
            shadow.getNextStartedActivity();
        }
        pay.findViewById(R.id.tv_pay).performClick();
        return awaitPayment(pay);
    }

    static ShadowActivity.IntentForResult awaitPayment(SignPayActivity pay) {
        ShadowActivity shadow = shadowOf(pay);
        // The charge request goes through the backend asynchronously. The helper polls with peek,
        // which leaves the entry queued, and only then takes it.
        Backend.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        return shadow.getNextStartedActivityForResult();
    }

    /** Runs the payment stand-in on the started intent and hands its answer back. */
    static String runPayment(SignPayActivity pay, ShadowActivity.IntentForResult started) {
        // Request code 1 and WXPayEntryActivity under the app's own package mark this as the
        // payment launch. Any other started activity fails here.
        assertEquals(1, started.requestCode);
        assertEquals(pay.getPackageName() + ".wxapi.WXPayEntryActivity", started.intent.getComponent().getClassName());
        // The payment screen is built from the exact intent SignPayActivity sent. Its result code
        // and intent are already set once setup returns, and receiveResult hands them to
        // SignPayActivity as an activity result.
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class, started.intent).setup().get();
        Intent answer = shadowOf(screen).getResultIntent();
        shadowOf(pay).receiveResult(started.intent, shadowOf(screen).getResultCode(), answer);
        // In these tests pay_result is "fail" unless WXPayEntryActivity.setNextResult("success")
        // was called first.
        return answer.getStringExtra("pay_result");
    }

    @Test
    public void chargeStaysUnpaidRetryDialogThenPaidGoesHome() {
        // A session is needed before paying; without one, the pay tap opens AccreditLoginActivity
        // instead, as the logged-out test shows.
        PhoneSession.login(server, "13800000001");
        SignPayActivity pay = open(design(1));
        assertEquals("艺术签", text(pay, R.id.tv_product_name));
        assertEquals("￥199.00", text(pay, R.id.tv_price));
        // design 199 + video 50 - preferential 20 + insurance 10
        assertEquals("￥239.00", text(pay, R.id.tv_result_price));

        ((EditText) pay.findViewById(R.id.et_name)).setText("王小明");
        ((EditText) pay.findViewById(R.id.et_requirement)).setText("笔画要连贯");
        ShadowActivity.IntentForResult payment = pay(pay);
        // The charge amount is in cents: 239.00 becomes 23900.
        assertTrue(payment.intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("\"amount\":23900"));
        // The first charge id is kept so the retry can be shown to create a new charge rather than
        // reuse this one.
        int firstCharge = server.lastChargeId();
        assertEquals("fail", runPayment(pay, payment));

        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        // The positive button starts a new charge without another pay tap, so awaitPayment is used
        // instead of pay.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        payment = awaitPayment(pay);
        assertNotEquals(firstCharge, server.lastChargeId());

        // Only the second charge is marked paid on the backend, and the payment result is set to
        // "success". With both in place, the screen finishes and opens MainActivity flagged
        // INTENT_FROM_PAY_SUCCESS.
        server.markPaid(server.lastChargeId());
        WXPayEntryActivity.setNextResult("success");
        assertEquals("success", runPayment(pay, payment));
        assertTrue(pay.isFinishing());
        Intent home = shadowOf(pay).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("INTENT_FROM_PAY_SUCCESS", false));
        // Exactly one sign is stored for the account, with the typed name and sign_status 1.
        List<UserSignEntity> mine = UserSigns.list();
        assertEquals(1, mine.size());
        assertEquals("王小明", mine.get(0).getSign_user_name());
        assertEquals(1, mine.get(0).getSign_status());
        // the own-sign card shows the typed requirement
        TextView extra = UserSignListActivityTest.row(UserSignListActivityTest.openFromMeTab(), 0).findViewById(R.id.tv_extra);
        assertEquals("附加要求：笔画要连贯", extra.getText().toString());
    }

    @Test
    public void priceFollowsVideoInsuranceAndCoupon() {
        PhoneSession.login(server, "13800000001");
        // praiseCoupon gives the account a coupon. Fetching it through CouponApi lets the test
        // hand back the same JSON the coupon list would return.
        CustomSignOrders.praiseCoupon(RuntimeEnvironment.getApplication());
        UserCouponListResponse.ResultBean coupon = Backend.body(RetrofitFactory.createService(CouponApi.class)
                .getUserCouponList(RequestParams.common(RuntimeEnvironment.getApplication()))).getResult().get(0);

        SignPayActivity pay = open(design(1));
        TextView price = pay.findViewById(R.id.tv_result_price);
        ((CheckBox) pay.findViewById(R.id.img_video_indicator)).setChecked(false);
        Backend.waitFor(() -> price.getText().toString().equals("￥209.00"));
        ((CheckBox) pay.findViewById(R.id.cb_insure)).setChecked(false);
        // Without insurance the total falls by another 10, to the bare design price of 199.
        Backend.waitFor(() -> price.getText().toString().equals("￥199.00"));

        pay.findViewById(R.id.rl_select_coupon_container).performClick();
        ShadowActivity.IntentForResult list = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(UserCouponListActivity.class.getName(), list.intent.getComponent().getClassName());
        // From this screen the coupon list is filtered with "expert_sign".
        // CustomSignCommitActivity passes "custom_sign".
        assertEquals("expert_sign", list.intent.getStringExtra("INTENT_COUPON_FILTER"));
        shadowOf(pay).receiveResult(list.intent, Activity.RESULT_OK,
                new Intent().putExtra("INTENT_COUPON_RESULT", new Gson().toJson(coupon)));
        assertEquals("优惠¥5.00", text(pay, R.id.tv_coupon_desc));
        // 199 minus the 5.00 coupon gives 194.
        Backend.waitFor(() -> price.getText().toString().equals("￥194.00"));
    }

    @Test
    public void nameChecksAndTheEnglishNamePicker() {
        PhoneSession.login(server, "13800000001");
        SignPayActivity pay = open(design(1));
        EditText name = pay.findViewById(R.id.et_name);
        // For style 1 the English-name picker link stays hidden.
        assertEquals(View.GONE, pay.findViewById(R.id.tv_red_select_english_name).getVisibility());
        pay.findViewById(R.id.tv_pay).performClick();
        // An empty name is rejected with a toast before anything else happens.
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("Tom");
        pay.findViewById(R.id.tv_pay).performClick();
        // A Latin name fails style 1's rule of two to four Chinese characters.
        assertEquals("请输入2到4个汉字的姓名", ShadowToast.getTextOfLatestToast());
        // Neither rejected tap started any activity.
        assertNull(shadowOf(pay).getNextStartedActivity());

        // Style 18 asks for an English name, so a Chinese name is rejected and the picker link is
        // the way forward.
        SignPayActivity english = open(design(18));
        name = english.findViewById(R.id.et_name);
        name.setText("张三");
        english.findViewById(R.id.tv_pay).performClick();
        assertEquals("请输入英文名字", ShadowToast.getTextOfLatestToast());
        english.findViewById(R.id.tv_red_select_english_name).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(english).getNextStartedActivityForResult();
        // The English-name picker is started with request code 3. Payment uses 1.
        assertEquals(3, picker.requestCode);
        EnglishNameListActivity names = Robolectric.buildActivity(EnglishNameListActivity.class, picker.intent).setup().get();
        RecyclerView rows = names.findViewById(R.id.rcv_en_name);
        // An explicit measure and layout make the RecyclerView create its view holders. Without
        // them, findViewHolderForAdapterPosition would have nothing to return.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // Tapping row 0 must finish the picker and fill the first entry of en_names into et_name.
        String first = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.en_names)[0];
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(names.isFinishing());
        shadowOf(english).receiveResult(picker.intent, shadowOf(names).getResultCode(), shadowOf(names).getResultIntent());
        assertEquals(first, name.getText().toString());
        // With a valid English name, the pay tap now reaches the payment screen.
        assertEquals(WXPayEntryActivity.class.getName(), pay(english).intent.getComponent().getClassName());
    }

    @Test
    public void loggedOutPaymentAsksLoginThenCharges() {
        SignPayActivity pay = open(design(2));
        ((EditText) pay.findViewById(R.id.et_name)).setText("李雷");
        // No session was set up, so a valid name is enough to reach the login check, which opens
        // AccreditLoginActivity for a result.
        pay.findViewById(R.id.tv_pay).performClick();
        ShadowActivity.IntentForResult login = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(AccreditLoginActivity.class.getName(), login.intent.getComponent().getClassName());

        PhoneSession.login(server, "13800000001");
        // After logging in, a RESULT_OK with no data makes the screen go on to charge without
        // another pay tap.
        shadowOf(pay).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals("fail", runPayment(pay, awaitPayment(pay)));
    }

    @Test
    public void payMethodComesFromTheChannelList() {
        PhoneSession.login(server, "13800000001");
        SignPayActivity pay = open(design(2));
        // Alipay is the default, and the picker is told the current method through
        // INTENT_PAY_METHOD.
        assertEquals("支付宝", text(pay, R.id.tv_pay_method));
        pay.findViewById(R.id.rl_select_method_container).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals("alipay", picker.intent.getStringExtra("INTENT_PAY_METHOD"));
        PayMethodListActivity methods = Robolectric.buildActivity(PayMethodListActivity.class, picker.intent).setup().get();
        View wx = methods.findViewById(R.id.rl_pay_by_wx);
        // The channel list is loaded from the backend, so the WeChat row is awaited. Alipay shows,
        // QQ stays hidden, and the current method is preselected.
        Backend.waitFor(() -> wx.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, methods.findViewById(R.id.rl_pay_by_alipay).getVisibility());
        assertEquals(View.GONE, methods.findViewById(R.id.rl_pay_by_qq).getVisibility());
        assertTrue(methods.findViewById(R.id.img_check_alipay).isSelected());
        wx.performClick();
        assertTrue(methods.isFinishing());
        // The picker's result carries the chosen channel back, and the label switches to the
        // WeChat name.
        shadowOf(pay).receiveResult(picker.intent, shadowOf(methods).getResultCode(), shadowOf(methods).getResultIntent());
        assertEquals("微信支付", text(pay, R.id.tv_pay_method));

        ((EditText) pay.findViewById(R.id.et_name)).setText("李雷");
        // The name is set only because pay needs a valid one. The charge must then use the "wx"
        // channel.
        assertTrue(pay(pay).intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("\"channel\":\"wx\""));
    }

    @Test
    public void appendVideoModeChargesOnlyTheVideo() {
        PhoneSession.login(server, "13800000001");
        // Creates an existing sign for style 3 under this account; the intent below copies the
        // extras its card passes.
        UserSignEntity sign = UserSigns.order(server, 3, "赵敏", "1", true);
        // the intent of "watch" on an own sign without video (ExpertSignAdapterV2.UserSignHolder)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignPayActivity.class)
                .putExtra("INTENT_EXPERT_SIGN_ID", sign.getExpert_sign())
                .putExtra("intent_name", sign.getSign_user_name())
                .putExtra("intent_is_append_video", true)
                .putExtra("user_sign_id", sign.getUser_sign_id());
        SignPayActivity pay = open(intent);
        // In append mode the design price is replaced by a "designed" label and the total is only
        // the video price, 80.00. The name and video toggle are locked and the coupon row is
        // hidden.
        assertEquals("已设计", text(pay, R.id.tv_price));
        assertEquals("￥80.00", text(pay, R.id.tv_result_price));
        assertEquals("赵敏", text(pay, R.id.et_name));
        assertFalse(pay.findViewById(R.id.et_name).isEnabled());
        assertFalse(pay.findViewById(R.id.img_video_indicator).isEnabled());
        assertEquals(View.GONE, pay.findViewById(R.id.rl_select_coupon_container).getVisibility());

        ((EditText) pay.findViewById(R.id.et_requirement)).setText("慢一点");
        String charge = pay(pay).intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
        // The charge is 8000 cents and is named as the video item. The typed requirement is saved
        // as addition_content on the existing sign.
        assertTrue(charge, charge.contains("\"amount\":8000") && charge.contains("连笔签-视频"));
        assertEquals("慢一点", UserSigns.list().get(0).getAddition_content());
    }
}
