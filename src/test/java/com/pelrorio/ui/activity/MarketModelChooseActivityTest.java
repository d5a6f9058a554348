/*
 * Covers two ways into MarketModelChooseActivity and what a pick does in each. Started from the
 * orders list for a charge without a model, a pick is saved on that charge on the server and the
 * chooser goes on to SetNameDesignerActivity. Started from the goods screen with charge id 0, the
 * pick is returned in the result intent and the goods screen shows it and reprices. setUp logs in
 * before each test, and row() lays out a list by hand so the holder at a position exists.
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
import com.pelrorio.model.MarketChargeEntity;
import com.pelrorio.model.ModelEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import testing.Backend;
import testing.Market;
import testing.PhoneSession;

@RunWith(RobolectricTestRunner.class)
public class MarketModelChooseActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        PhoneSession.login(server, "13800000001");
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first and then measuring and laying out at a fixed 480x2400 makes sure the
        // requested position has a bound view holder; otherwise findViewHolderForAdapterPosition
        // returns null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void anOrderWithoutModelGetsOneFromMyOrdersAndGoesOnToTheName() {
        // The charge names a package but no model, which makes the orders row offer choice_model
        // as its first action.
        MarketChargeEntity charge = Market.createCharge("package_id", 1);
        MarketChargeActivity orders = Robolectric.buildActivity(MarketChargeActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.empty_recycler_view);
        Market.waitFor(() -> list.getAdapter().getItemCount() == 1);
        Market.listAtRest(orders);
        assertEquals(orders.getString(R.string.choice_model), ((TextView) row(list, 0).findViewById(R.id.tv_function_0)).getText().toString());
        Market.click(row(list, 0).findViewById(R.id.tv_function_0));
        Market.waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(MarketModelChooseActivity.class.getName(), intent.getComponent().getClassName());

        MarketModelChooseActivity choose = Robolectric.buildActivity(MarketModelChooseActivity.class, intent).setup().get();
        RecyclerView models = choose.findViewById(R.id.empty_recycler_view);
        // Two models are offered; position 1 is the one the test picks, shown at 159.00.
        Market.waitFor(() -> models.getAdapter().getItemCount() == 2);
        View horn = row(models, 1);
        assertEquals("牛角印章", ((TextView) horn.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("159.00", ((TextView) horn.findViewById(R.id.tv_price)).getText().toString());
        Market.click(horn.findViewById(R.id.vg_root));
        Market.waitFor(choose::isFinishing);

        // The pick is written to the charge on the server as model 2 before the chooser finishes.
        assertEquals(2, Market.charge(charge.getId()).getModel());
        Intent name = shadowOf(choose).getNextStartedActivity();
        assertEquals(SetNameDesignerActivity.class.getName(), name.getComponent().getClassName());
        // The name screen receives the same charge id so it keeps working on this order.
        assertEquals(charge.getId(), name.getIntExtra("IntentChargeId", 0));
    }

    @Test
    public void fromTheGoodsScreenThePickIsHandedBack() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MarketGoodsActivity.class);
        // No charge id is passed on, so the chooser below reads IntentChargeId as 0, which selects
        // the return-a-result path.
        intent.putExtra("IntentGoodsId", 1);
        MarketGoodsActivity goods = Robolectric.buildActivity(MarketGoodsActivity.class, intent).setup().get();
        RecyclerView detail = goods.findViewById(R.id.empty_recycler_view);
        Market.waitFor(() -> detail.getAdapter().getItemCount() > 2);
        Market.click(row(detail, 2).findViewById(R.id.vg_model));
        Intent started = shadowOf(goods).getNextStartedActivity();
        assertEquals(0, started.getIntExtra("IntentChargeId", 0));

        MarketModelChooseActivity choose = Robolectric.buildActivity(MarketModelChooseActivity.class, started).setup().get();
        RecyclerView models = choose.findViewById(R.id.empty_recycler_view);
        Market.waitFor(() -> models.getAdapter().getItemCount() == 2);
        Market.click(row(models, 1).findViewById(R.id.vg_root));
        assertTrue(choose.isFinishing());
        // With no charge to update, the pick comes back as RESULT_OK with the ModelEntity under
        // IntentModel.
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        ModelEntity picked = shadowOf(choose).getResultIntent().getParcelableExtra("IntentModel");
        assertEquals("牛角印章", picked.getName());

        shadowOf(goods).receiveResult(started, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        // The model text updates after the result is delivered, so the test waits on it instead of
        // asserting at once.
        Market.waitFor(() -> "牛角印章".equals(((TextView) row(detail, 2).findViewById(R.id.tv_model)).getText().toString()));
        // 159.00 and 12.00 for the post
        assertEquals("171.00", ((TextView) goods.findViewById(R.id.tv_price)).getText().toString());
    }
}
