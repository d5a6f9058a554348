/*
 * Drives the custom sign order screen under Robolectric against a freshly started test backend.
 * Each test logs a phone session in, builds the activity and waits for its options to load, then
 * types into fields, taps views and checks prices, started intents, dialogs and toasts. Activities
 * the screen starts are run by hand through runForResult, which needs the child to finish and
 * feeds its result back to the screen, so the payment, pay method list and login round trips go
 * through the screen's own result handling. One test installs a custom platform channel in
 * LoginManager, and tearDown puts the default one back.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braroro.fonttypefacedemo.R;
import com.braroro.fonttypefacedemo.wxapi.WXPayEntryActivity;
import com.pelrorio.util.SessionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.core.login.LoginManager;
import backend.BackendServer;
import platform.ChannelPlatformSdk;
import testing.Backend;
import testing.CustomSignOrders;
import testing.PhoneSession;

@RunWith(RobolectricTestRunner.class)
public class CustomSignCommitActivityTest {
    private BackendServer server;
    private Context app;

    @Before
    public void setUp() {
        // Each test gets a fresh backend, and the sessions, charges and orders made below live on
        // it.
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // LoginManager is a singleton, so a channel installed by one test would otherwise stay in
        // force for every test that runs after it.
        LoginManager.getInstance().init(new ChannelPlatformSdk());
        // DialogUtils keeps its last dialog across tests; none may be left showing
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Idling runs whatever the dismissal posted to the main looper before the next test
            // starts.
            ShadowLooper.idleMainLooper();
        }
    }

    /** The screen as the custom sign tab's design button opens it, with its options loaded. */
    private CustomSignCommitActivity open() {
        // setup() takes the activity through create, start and resume; with create alone no meal
        // is ever selected, which the checks test relies on.
        CustomSignCommitActivity commit = Robolectric.buildActivity(CustomSignCommitActivity.class,
                new Intent(app, CustomSignCommitActivity.class)).setup().get();
        // The price only begins with the currency sign once the options have arrived, so this wait
        // marks the screen as ready.
        Backend.waitFor(() -> price(commit).startsWith("￥"));
        return commit;
    }

    private static String price(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_result_price)).getText().toString();
    }

    private static void waitForPrice(Activity activity, String price) {
        // Polls for the exact expected text, so a test waits out the new price request after a
        // change instead of reading the old price.
        Backend.waitFor(() -> price.equals(price(activity)));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent waitForStarted(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // Peeking leaves the intent queued, so the wait does not consume it;
        // getNextStartedActivity then removes it, and the next call waits for the following start.
        Backend.waitFor(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    /** Runs the activity an intent starts and hands its result back to the caller. */
    private static <T extends Activity> void runForResult(Activity caller, Intent started, Class<T> type, java.util.function.Consumer<T> user) {
        // The child is built from the exact intent the screen started, so it sees the same extras,
        // such as the charge.
        T child = Robolectric.buildActivity(type, started).setup().get();
        user.accept(child);
        ShadowActivity shadow = shadowOf(child);
        // The child must have finished by itself or through what user did, or there would be no
        // result to hand back.
        assertTrue(child.isFinishing());
        // receiveResult calls the caller's onActivityResult with the child's result code and data,
        // matched to the started intent, as the system would once the child finishes.
        shadowOf(caller).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
    }

    private static void tapSegment(View segment, int index, int count) {
        // The x coordinate is the centre of slice index out of count equal slices; for index 2 of
        // 5 on a 500 wide view it is 500 × 2.5 / 5 = 250, the middle of the third segment, while y
        // 5 stays just under the top edge.
        float x = segment.getWidth() * (index + 0.5f) / count;
        long now = SystemClock.uptimeMillis();
        // A down followed by an up at the same point and time is read as a tap.
        segment.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        segment.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private static AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test if the latest dialog is another kind, such as the loading dialog.
        assertTrue(dialog instanceof AlertDialog);
        return (AlertDialog) dialog;
    }

    private static String toast() {
        // Toasts go through the main looper, so it is drained before the latest toast text is
        // read.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Pays once with no answer prepared, which fails, then retries from the failure dialog with
     * the charge paid on both sides.
     */
    @Test
    public void orderIsChargedThePaymentStandInAnswersUnpaidAndAPaidChargeShowsSuccess() {
        PhoneSession.login(server, "13800000021");
        CustomSignCommitActivity commit = open();
        // basic meal 499.00 plus one modification over the minimum (default 2) at 50.00
        assertEquals("￥549.00", price(commit));
        assertEquals("周墨", ((TextView) commit.findViewById(R.id.designer_name)).getText().toString());
        assertEquals("支付宝", ((TextView) commit.findViewById(R.id.tv_pay_method)).getText().toString());

        type(commit, R.id.et_name, "张三");
        type(commit, R.id.et_requirement, "大气一点");
        commit.findViewById(R.id.tv_pay).performClick();
        Intent pay = waitForStarted(commit);
        assertEquals(app.getPackageName() + ".wxapi.WXPayEntryActivity", pay.getComponent().getClassName());
        // The charge amount is in hundredths of the price: ￥549.00 becomes 54900.
        assertTrue(pay.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("\"amount\":54900"));

        // Nothing is done on the payment screen; with no result set beforehand it answers unpaid,
        // which the order screen turns into the pay failed dialog.
        runForResult(commit, pay, WXPayEntryActivity.class, payment -> { });
        AlertDialog retry = latestAlert();
        assertTrue(retry.isShowing());
        assertEquals(app.getString(R.string.pay_failed), ((TextView) retry.findViewById(android.R.id.message)).getText().toString());
        // A failed payment keeps the order screen open so the same order can be paid again.
        assertFalse(commit.isFinishing());
        assertTrue(CustomSignOrders.orders(app).isEmpty()); // an unpaid order is not listed

        // the dialog's retry charges again; this time the test has the charge paid
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent payAgain = waitForStarted(commit);
        // The new charge is marked paid on the server and the payment screen is told to answer
        // success before it runs, so the client answer and the server state agree.
        server.markPaid(server.lastChargeId());
        WXPayEntryActivity.setNextResult("success");
        runForResult(commit, payAgain, WXPayEntryActivity.class, payment -> { });

        assertTrue(commit.isFinishing());
        // On success the screen finishes and opens MainActivity with INTENT_FROM_PAY_SUCCESS set.
        Intent main = shadowOf(commit).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("INTENT_FROM_PAY_SUCCESS", false));
        assertEquals("张三", CustomSignOrders.orders(app).get(0).getSign_name());
        assertEquals(2, CustomSignOrders.orders(app).get(0).getStatus()); // paid: designing
    }

    /**
     * Every change of meal or of modification count sends a new price request, and each exact
     * price is waited for in turn.
     */
    @Test
    public void mealAndModifyTimesEachAskANewPrice() {
        PhoneSession.login(server, "13800000022");
        CustomSignCommitActivity commit = open();

        RecyclerView meals = commit.findViewById(R.id.rcv_meals);
        meals.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The meal at adapter position 1 with the default count of 2 costs ￥849.00.
        waitForPrice(commit, "￥849.00");
        tapSegment(commit.findViewById(R.id.segment_modify_time), 2, 5); // the segments read 1..5
        // Index 2 selects 3 modifications, one more than the default, which adds 50.00: 849.00 +
        // 50.00 = 899.00.
        waitForPrice(commit, "￥899.00");
    }

    /**
     * Picks a method in the list screen and checks that the charge uses it, then opens the
     * designer introduction.
     */
    @Test
    public void payMethodListReturnsTheChosenIndexAndDesignerIntroOpens() {
        PhoneSession.login(server, "13800000023");
        CustomSignCommitActivity commit = open();

        commit.findViewById(R.id.rl_select_method_container).performClick();
        Intent methods = waitForStarted(commit);
        assertEquals(DynamicPayMethodListActivity.class.getName(), methods.getComponent().getClassName());
        runForResult(commit, methods, DynamicPayMethodListActivity.class, list -> {
            RecyclerView rows = list.findViewById(R.id.rcv_method_list);
            // The list opens with the method currently shown on the order screen, at position 0,
            // checked.
            assertTrue(rows.getChildAt(0).findViewById(R.id.img_check_alipay).isSelected());
            assertFalse(rows.getChildAt(1).findViewById(R.id.img_check_alipay).isSelected());
            assertEquals("微信支付", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_method_name)).getText().toString());
            // Clicking a row finishes the list with its index as the result, which runForResult
            // hands back to the order screen.
            rows.getChildAt(1).performClick();
        });
        assertEquals("微信支付", ((TextView) commit.findViewById(R.id.tv_pay_method)).getText().toString());

        type(commit, R.id.et_name, "李四");
        type(commit, R.id.et_requirement, "简洁");
        commit.findViewById(R.id.tv_pay).performClick();
        // The charge is made for the method picked in the list.
        assertTrue(waitForStarted(commit).getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("\"channel\":\"wx\""));

        commit.findViewById(R.id.rl_designer_container).performClick();
        // The designer row starts its screen without a result, so the intent is read at once
        // without waiting.
        Intent intro = shadowOf(commit).getNextStartedActivity();
        assertEquals(DesignerIntroActivity.class.getName(), intro.getComponent().getClassName());
        DesignerIntroActivity page = Robolectric.buildActivity(DesignerIntroActivity.class, intro).setup().get();
        assertEquals("设计师介绍", ((TextView) page.findViewById(R.id.tv_left_title)).getText().toString());
        // The intro page loads exactly the URL its intent carried.
        assertEquals(intro.getStringExtra("INTENT_WEBVIEW_URL"), shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /**
     * With no session logged in, the pay button's checks run in a fixed order, name empty, name
     * format, login, meal, then requirement, each stopping the order with its own message.
     */
    @Test
    public void checksRunInOrderEachWithItsMessage() {
        CustomSignCommitActivity commit = open();
        View pay = commit.findViewById(R.id.tv_pay);

        pay.performClick();
        assertEquals("名字不能为空", toast());
        // A name containing digits fails the format check.
        type(commit, R.id.et_name, "abc123");
        pay.performClick();
        assertEquals("请输入1到10个汉字或字母", toast());

        // logged out: coupons and the order both ask for a login first; the order goes on after it
        commit.findViewById(R.id.rl_select_coupon_container).performClick();
        // The coupon row only starts the login screen, without asking for a result.
        assertEquals(AccreditLoginActivity.class.getName(), shadowOf(commit).getNextStartedActivity().getComponent().getClassName());
        type(commit, R.id.et_name, "张三");
        pay.performClick();
        // Pay starts login for a result, so the order can carry on when it returns.
        ShadowActivity.IntentForResult login = shadowOf(commit).getNextStartedActivityForResult();
        assertEquals(AccreditLoginActivity.class.getName(), login.intent.getComponent().getClassName());

        PhoneSession.login(server, "13800000024");
        // The session is logged in before RESULT_OK comes back, so the screen resumes the checks
        // past login and stops at the empty requirement.
        shadowOf(commit).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals("请填写设计要求", toast());
        assertTrue(SessionUtils.isLoggedIn(commit));

        // before the options arrive no meal is selected
        CustomSignCommitActivity early = Robolectric.buildActivity(CustomSignCommitActivity.class,
                new Intent(app, CustomSignCommitActivity.class)).create().get();
        type(early, R.id.et_name, "张三");
        early.findViewById(R.id.tv_pay).performClick();
        // The requirement is empty here too, yet the meal message shows, so the meal check comes
        // first; login passes because the session from above is still held.
        assertEquals("请选择设计套餐", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void huaweiPayGoesThroughTheChannelWhichRefusesAndTheOrderStays() {
        // An array lets the anonymous channel below count calls, since locals it captures must be
        // effectively final.
        int[] submitted = {0};
        // The channel reports itself available under its own name and counts each order handed to
        // it before passing it to the default behaviour.
        LoginManager.getInstance().init(new ChannelPlatformSdk() {
            @Override
            public boolean isAvailable() {
                return true;
            }

            @Override
            public String getChannelName() {
                return "huawei";
            }

            @Override
            public void submitOrder(Activity activity, ResultListener listener, String name, String requirement, int scriptCount, int videoCount, int modifyCount, int designerId, String paySymbol, int couponId) {
                submitted[0]++;
                // The screen passes the channel's name as the pay symbol.
                assertEquals("huawei", paySymbol);
                super.submitOrder(activity, listener, name, requirement, scriptCount, videoCount, modifyCount, designerId, paySymbol, couponId);
            }
        });
        PhoneSession.login(server, "13800000025");
        CustomSignCommitActivity commit = open();
        // With a channel available the pay method row is hidden.
        assertEquals(View.GONE, commit.findViewById(R.id.rl_select_method_container).getVisibility());
        // Remembered so the end can show that no charge was made on the backend.
        int charges = server.lastChargeId();

        type(commit, R.id.et_name, "王五");
        type(commit, R.id.et_requirement, "飘逸");
        commit.findViewById(R.id.tv_pay).performClick();
        // The channel order runs with the loading dialog up; idling lets the refusal arrive.
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // loading
        ShadowLooper.idleMainLooper();

        // the channel refused: no success, the loading dialog is gone and paying works again
        assertFalse(commit.isFinishing());
        assertNull(shadowOf(commit).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        commit.findViewById(R.id.tv_pay).performClick();
        // The second tap reached the channel again, so the refusal left paying usable.
        assertEquals(2, submitted[0]);
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The charge id is unchanged, so neither attempt created a charge on the backend.
        assertEquals(charges, server.lastChargeId());
    }
}
