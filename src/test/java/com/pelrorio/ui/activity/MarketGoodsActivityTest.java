/*
 * Drives MarketGoodsActivity end to end under Robolectric against the backend returned by
 * Backend.start(). Most tests log in a phone session, store a receipt address and open the screen
 * with the extras a goods tap uses. They then work the options row at adapter position 2 of the
 * detail list: count, insurance, signer name and pay method. Tapping tv_buy either starts the next
 * missing step (login, address, name) or starts a payment, whose outcome string comes from
 * Market.pay. The charge the server recorded is then read back, with prices in hundredths of what
 * the screen shows.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braroro.fonttypefacedemo.R;
import com.braroro.fonttypefacedemo.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.pelrorio.model.ReceiptAddressEntity;
import com.pelrorio.util.SessionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.Backend;
import testing.Market;
import testing.PhoneSession;

@RunWith(RobolectricTestRunner.class)
public class MarketGoodsActivityTest {
    /**
     * Assigned in setUp before every test; tests use it to read the newest charge id and to mark a
     * charge paid.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /** As MarketGridFragment's goods tap builds it. */
    private static ActivityController<MarketGoodsActivity> open(int goodsId) {
        // The extras match what a goods tap sends. A sign id of 0 is passed, and setup() runs the
        // activity through create, start and resume before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketGoodsActivity.class);
        intent.putExtra("IntentGoodsId", goodsId);
        intent.putExtra("IntentUserSignId", 0);
        return Robolectric.buildActivity(MarketGoodsActivity.class, intent).setup();
    }

    /** The options row, once the detail is loaded. */
    private static View options(MarketGoodsActivity goods) {
        // The detail list fills after a backend load, so the helper waits for at least three items
        // before asking for position 2. The fixed 480x2400 measure and layout are needed because a
        // Robolectric view is not laid out on its own, and findViewHolderForAdapterPosition
        // returns null for a row that was never laid out. Call it again after any result comes
        // back, since the row is bound anew and older views may be stale.
        RecyclerView list = goods.findViewById(R.id.empty_recycler_view);
        Market.waitFor(() -> list.getAdapter().getItemCount() > 2);
        list.scrollToPosition(2);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2400);
        return list.findViewHolderForAdapterPosition(2).itemView;
    }

    private static void chooseAddress() {
        // Storing an address in the session lets a buy pass the address step without opening
        // AddressActivity.
        SessionUtils.saveReceiptAddress(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"id\":1,\"contact\":\"张三\",\"phone\":\"13800000000\",\"address\":\"北京市东城区一号\"}",
                ReceiptAddressEntity.class));
    }

    private static String latestDialogMessage() {
        // Reads the message view of the most recently shown dialog, which is where the pay failure
        // tip lands.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void buyUnpaidThenPaidOrderGoesToMyOrders() {
        PhoneSession.login(server, "13800000001");
        chooseAddress();
        ActivityController<MarketGoodsActivity> controller = open(1);
        MarketGoodsActivity goods = controller.get();
        View options = options(goods);
        assertEquals("黑檀木印章", ((TextView) options.findViewById(R.id.tv_model)).getText().toString());
        // The count starts at 1, so one tap on iv_add makes it 2, and the shown total becomes
        // 210.00.
        Market.click(options.findViewById(R.id.iv_add));
        assertEquals("210.00", ((TextView) goods.findViewById(R.id.tv_price)).getText().toString());
        ((EditText) options.findViewById(R.id.et_name)).setText("张三");

        Market.click(goods.findViewById(R.id.tv_buy));
        Market.waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null);
        // The activity is paused while the payment runs and resumed afterwards, as when another
        // screen covers it. The failure dialog is checked only after resume.
        controller.pause();
        assertEquals("fail", Market.pay(goods));
        controller.resume();
        assertEquals(goods.getString(R.string.pay_failed_tip), latestDialogMessage());
        // The failed charge's id is kept so the second buy can be shown to create a newer charge
        // rather than reuse this one.
        int unpaid = server.lastChargeId();
        // 21000 hundredths is the 210.00 shown after the count went to 2 with insurance still on.
        assertEquals(21000, Market.charge(unpaid).getPrice()); // what the screen shows, insured

        Market.click(goods.findViewById(R.id.tv_buy));
        Market.waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null);
        assertTrue(server.lastChargeId() > unpaid);
        // The charge is marked paid on the server and the payment result set to success before
        // paying, so the screen sees both agree.
        server.markPaid(server.lastChargeId());
        WXPayEntryActivity.setNextResult("success");
        assertEquals("success", Market.pay(goods));
        // After a successful payment the goods screen finishes and opens MarketChargeActivity, the
        // orders list.
        Market.waitFor(goods::isFinishing);
        Intent orders = shadowOf(goods).getNextStartedActivity();
        assertEquals(MarketChargeActivity.class.getName(), orders.getComponent().getClassName());
    }

    @Test
    public void buyAsksLoginThenAddressThenAFittingName() {
        MarketGoodsActivity goods = open(1).get();
        View options = options(goods);
        Market.click(goods.findViewById(R.id.tv_buy));
        Intent login = shadowOf(goods).getNextStartedActivity();
        assertEquals(AccreditLoginActivity.class.getName(), login.getComponent().getClassName());
        // RESULT_OK from the login screen while still logged out only raises request_login_to_buy;
        // no address step follows.
        shadowOf(goods).receiveResult(login, android.app.Activity.RESULT_OK, null);
        assertEquals(goods.getString(R.string.request_login_to_buy), ShadowToast.getTextOfLatestToast());

        PhoneSession.login(server, "13800000001");
        // The same login result, delivered after a real login, moves on to AddressActivity in
        // select mode.
        shadowOf(goods).receiveResult(login, android.app.Activity.RESULT_OK, null);
        Intent address = shadowOf(goods).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), address.getComponent().getClassName());
        assertTrue(address.getBooleanExtra("IntentIsSelect", false));
        assertEquals(goods.getString(R.string.check_charge_to_address), ShadowToast.getTextOfLatestToast());

        chooseAddress();
        Market.click(goods.findViewById(R.id.tv_buy));
        assertEquals(goods.getString(R.string.please_input_name), ShadowToast.getTextOfLatestToast());
        ((EditText) options.findViewById(R.id.et_name)).setText("欧阳思思敏敏");
        Market.click(goods.findViewById(R.id.tv_buy));
        // A six-character name in Chinese is refused and nothing is started. The twelve-character
        // Latin name below passes, so the check is not one length limit over all characters.
        assertEquals(goods.getString(R.string.not_support_long_name), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(goods).peekNextStartedActivity());

        ((EditText) options.findViewById(R.id.et_name)).setText("Ouyang Simin");
        Market.click(goods.findViewById(R.id.tv_buy));
        Market.waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null);
        assertEquals("fail", Market.pay(goods));
    }

    @Test
    public void aGroupShowsItsGoodsAndOnlyGoesBack() {
        // as a group row of MarketPackageFragment builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketGoodsActivity.class);
        intent.putExtra("IntentGroupId", 2);
        intent.putExtra("IntentUserSignId", 0);
        MarketGoodsActivity goods = Robolectric.buildActivity(MarketGoodsActivity.class, intent).setup().get();
        View options = options(goods);
        assertEquals("2", ((TextView) options.findViewById(R.id.et_count)).getText().toString());
        assertFalse(options.findViewById(R.id.iv_add).isEnabled());
        assertEquals(View.GONE, options.findViewById(R.id.vg_address).getVisibility());
        TextView back = goods.findViewById(R.id.tv_buy);
        assertEquals(goods.getString(R.string.back), back.getText().toString());
        Market.click(back);
        assertTrue(goods.isFinishing());
    }

    @Test
    public void thePickedPayMethodAndTheInsuranceGoWithTheOrder() {
        PhoneSession.login(server, "13800000001");
        chooseAddress();
        MarketGoodsActivity goods = open(1).get();
        View options = options(goods);
        assertEquals("支付宝", ((TextView) options.findViewById(R.id.tv_pay)).getText().toString());
        Market.click(options.findViewById(R.id.vg_pay));
        Intent choose = shadowOf(goods).getNextStartedActivity();
        DynamicPayMethodListActivity methods = Robolectric.buildActivity(DynamicPayMethodListActivity.class, choose).setup().get();
        RecyclerView rows = methods.findViewById(R.id.rcv_method_list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        Market.click(rows.findViewHolderForAdapterPosition(1).itemView);
        shadowOf(goods).receiveResult(choose, shadowOf(methods).getResultCode(), shadowOf(methods).getResultIntent());
        // The options row is fetched again because the pay method result binds it anew.
        View rebound = options(goods);
        assertEquals("微信支付", ((TextView) rebound.findViewById(R.id.tv_pay)).getText().toString());

        ((android.widget.CompoundButton) rebound.findViewById(R.id.cb_insure)).setChecked(false);
        ((EditText) rebound.findViewById(R.id.et_name)).setText("张三");
        Market.click(goods.findViewById(R.id.tv_buy));
        Market.waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null);
        assertEquals("fail", Market.pay(goods));
        com.pelrorio.model.MarketChargeEntity charge = Market.charge(server.lastChargeId());
        // Picking row 1 in the method list is stored as pay method 2 on the charge.
        assertEquals(2, charge.getPay_method());
        // the stamp and the post, without the insurance
        assertEquals(9900 + 1200, charge.getPrice());
    }

    @Test
    public void countAndInsuranceSurviveALaterPick() {
        PhoneSession.login(server, "13800000001");
        chooseAddress();
        MarketGoodsActivity goods = open(1).get();
        View options = options(goods);
        Market.click(options.findViewById(R.id.iv_add));
        Market.click(options.findViewById(R.id.iv_add));
        ((android.widget.CompoundButton) options.findViewById(R.id.cb_insure)).setChecked(false);
        ((EditText) options.findViewById(R.id.et_name)).setText("张三");
        // the row on the screen, as the user taps it
        RecyclerView list = goods.findViewById(R.id.empty_recycler_view);
        // The row is brought on screen and laid out before vg_address is tapped, as a user would
        // see it.
        list.scrollToPosition(2);
        Market.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        Market.click(options.findViewById(R.id.vg_address));
        shadowOf(goods).receiveResult(shadowOf(goods).getNextStartedActivity(), android.app.Activity.RESULT_OK, null);
        View rebound = options(goods);
        assertEquals("3", ((TextView) rebound.findViewById(R.id.et_count)).getText().toString());
        assertFalse(((android.widget.CompoundButton) rebound.findViewById(R.id.cb_insure)).isChecked());
        assertEquals("张三", ((TextView) rebound.findViewById(R.id.et_name)).getText().toString());

        Market.click(goods.findViewById(R.id.tv_buy));
        Market.waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null);
        assertEquals("fail", Market.pay(goods));
        com.pelrorio.model.MarketChargeEntity charge = Market.charge(server.lastChargeId());
        assertEquals(3, charge.getCount());
        // Three stamps at 9900 plus 1200 post make 30900, with no insurance added.
        assertEquals(9900 * 3 + 1200, charge.getPrice());
    }
}
