/*
 * Checks how ChargeDispatcher routes a market charge by its status: to model choice, to name
 * entry, to address picking, or to the order list after asking the server about an unpaid charge.
 * Charges are either parsed from hand-written JSON or created on the local backend through
 * Market.createCharge, whose status is asserted before dispatch. Each test starts from a fresh
 * backend, a logged-in phone session and a bare Activity as caller, and reads the outcome from the
 * caller's started-activity queue. Routes that query the server are awaited with Market.waitFor or
 * Backend.waitFor; routes that need no query are read at once.
 */
package com.pelrorio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.braroro.fonttypefacedemo.R;
import com.google.gson.Gson;
import com.pelrorio.model.MarketChargeBaseEntity;
import com.pelrorio.model.MarketChargeEntity;
import com.pelrorio.model.ModelEntity;
import com.pelrorio.ui.activity.AddressActivity;
import com.pelrorio.ui.activity.MarketChargeActivity;
import com.pelrorio.ui.activity.MarketModelChooseActivity;
import com.pelrorio.ui.activity.SetNameDesignerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import testing.Backend;
import testing.Market;
import testing.PhoneSession;

@RunWith(RobolectricTestRunner.class)
public class ChargeDispatcherTest {
    private BackendServer server;
    private Activity caller;

    @Before
    public void setUp() {
        server = Backend.start();
        PhoneSession.login(server, "13800000001");
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Fields the JSON leaves out keep Gson's defaults, such as 0 for numbers.
     */
    private static MarketChargeEntity entity(String json) {
        return new Gson().fromJson(json, MarketChargeEntity.class);
    }

    private Intent next() {
        return shadowOf(caller).getNextStartedActivity();
    }

    @Test
    public void aChargeWithoutModelOpensTheModelsOfItsGoodsOrOfItsPackageCharge() {
        // a goods charge the server left without a model: the goods' models, for this charge
        ChargeDispatcher.dealCharge(caller, entity("{\"id\":900,\"status\":\"to_choice_model\",\"goods\":1,\"package\":0}"));
        // The goods' models come from the server, so the intent appears only once its answer is
        // delivered.
        Market.waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
        Intent choose = next();
        assertEquals(MarketModelChooseActivity.class.getName(), choose.getComponent().getClassName());
        // The charge id and the goods' models travel as extras; the seed data gives goods 1 two
        // models.
        assertEquals(900, choose.getIntExtra("IntentChargeId", 0));
        ArrayList<ModelEntity> models = choose.getParcelableArrayListExtra("IntentModelList");
        assertEquals("黑檀木印章", models.get(0).getName());
        assertEquals(2, models.size());
        // Dispatched from a plain activity, the caller is finished; from MarketChargeActivity
        // below it stays open.
        assertTrue(caller.isFinishing());

        // a package charge: the models the server offers for the charge; the order list stays
        MarketChargeEntity charge = Market.createCharge("package_id", 1);
        assertEquals("to_choice_model", charge.getStatusX());
        Activity orders = Robolectric.buildActivity(MarketChargeActivity.class).setup().get();
        ChargeDispatcher.dealCharge(orders, charge);
        Market.waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        choose = shadowOf(orders).getNextStartedActivity();
        assertEquals(charge.getId(), choose.getIntExtra("IntentChargeId", 0));
        assertEquals(2, choose.getParcelableArrayListExtra("IntentModelList").size());
        assertFalse(orders.isFinishing());
    }

    @Test
    public void nameAndAddressStatusesOpenTheirScreens() {
        // These statuses need no server answer, so the intent is read without waiting.
        ChargeDispatcher.dealCharge(caller, entity("{\"id\":5,\"status\":\"to_commit_name\"}"));
        Intent name = next();
        assertEquals(SetNameDesignerActivity.class.getName(), name.getComponent().getClassName());
        assertEquals(5, name.getIntExtra("IntentChargeId", 0));

        ChargeDispatcher.dealCharge(caller, entity("{\"id\":6,\"status\":\"to_address\"}"));
        // the last started first: the address picker over the order list
        Intent address = next();
        assertEquals(AddressActivity.class.getName(), address.getComponent().getClassName());
        assertTrue(address.getBooleanExtra("IntentIsSelect", false));
        assertEquals(6, address.getIntExtra("IntentChargeId", 0));
        assertEquals(MarketChargeActivity.class.getName(), next().getComponent().getClassName());
        // A status with no known text comes back as given.
        assertEquals("somethingNew", ChargeDispatcher.getStatusText("somethingNew"));
    }

    @Test
    public void anUnpaidChargeIsAskedTwiceThenTheOrdersOpen() {
        // With goods, model, name and address all filled in, the new charge waits for payment.
        MarketChargeEntity charge = Market.createCharge("goods_id", 1, "model_id", 1, "name", "张三",
                "contact", "张三", "phone", "13800000000", "address", "北京市东城区一号");
        assertEquals("to_pay", charge.getStatusX());
        ChargeDispatcher.dealCharge(caller, charge);
        // Three seconds of looper time and a drained looper still leave no started screen: the
        // dispatcher is still asking the server.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Backend.waitFor(() -> true);
        assertNull(shadowOf(caller).peekNextStartedActivity());
        // Once it stops asking, the order list opens with the check_charge_to_pay toast.
        Market.waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
        assertEquals(MarketChargeActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(caller.getString(R.string.check_charge_to_pay), ShadowToast.getTextOfLatestToast());

        // paid while being asked: routed by its new status at the first query, without giving up
        ShadowToast.reset();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        MarketChargeBaseEntity unpaid = Market.createCharge("goods_id", 1, "model_id", 1, "name", "李四",
                "contact", "李四", "phone", "13800000000", "address", "北京市东城区一号");
        ChargeDispatcher.dealCharge(other, unpaid);
        // Paid right after dispatch, so the first status query already sees the new status.
        server.markPaid(unpaid.getId());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Backend.waitFor(() -> shadowOf(other).peekNextStartedActivity() != null);
        assertEquals(MarketChargeActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        // No to-pay toast: the charge left by its new status rather than by the asking giving up.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
