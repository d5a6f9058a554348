/*
 * Checks the order detail screen, which shows an order's rounds of scripts in a two-column grid
 * and lets the user pick scripts to send for modification or for recording. Orders are made on the
 * test backend through CustomSignOrders; open builds the screen for one order and waits for its
 * scripts, and grid lays the list out at a fixed size so every row has a bound view holder before
 * positions are queried. Picks go through each script row's check box, the tip line counts the
 * picks left, and confirm starts CustomSignModifyActivity with the chosen scripts.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braroro.fonttypefacedemo.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.Backend;
import testing.CustomSignOrders;
import testing.PhoneSession;

@RunWith(RobolectricTestRunner.class)
public class CustomSignDetailActivityTest {
    private BackendServer server;
    private Context app;

    @Before
    public void setUp() {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** The detail screen as the custom sign tab opens it, with the order's scripts loaded. */
    private CustomSignDetailActivity open(int orderId, boolean show) {
        Intent intent = new Intent(app, CustomSignDetailActivity.class);
        // The id goes in as a long, and the modify screen's intent is read back the same way.
        intent.putExtra("intent_custom_sign_order_id", (long) orderId);
        if (show) {
            // Only a shown order gets the flag; without it the screen offers modify and record.
            intent.putExtra("INTENT_IS_SHOW", true);
        }
        CustomSignDetailActivity detail = Robolectric.buildActivity(CustomSignDetailActivity.class, intent).setup().get();
        RecyclerView grid = detail.findViewById(R.id.rcv_detail);
        // The adapter is set once the scripts load, so a non-null adapter marks the screen as
        // ready.
        Backend.waitFor(() -> grid.getAdapter() != null);
        return detail;
    }

    /** The grid laid out with every row bound. */
    private static RecyclerView grid(CustomSignDetailActivity detail) {
        RecyclerView grid = detail.findViewById(R.id.rcv_detail);
        // Laid out by hand at 480 by 3000 so every row of these small orders is bound;
        // findViewHolderForAdapterPosition gives null for rows that are not laid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 3000);
        return grid;
    }

    private static View check(CustomSignDetailActivity detail, int position) {
        // Looked up again on each call so the holder reflects the latest bind after a mode change.
        return grid(detail).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cb_img_script);
    }

    private static String tip(CustomSignDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.tv_modify_tip)).getText().toString();
    }

    private static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Picks one script in modify mode and checks what confirm hands to the modify screen.
     */
    @Test
    public void chosenScriptIsSentToTheModifyScreen() {
        PhoneSession.login(server, "13800000031");
        int order = CustomSignOrders.order(app, server, "张三", 1);
        CustomSignDetailActivity detail = open(order, false);

        // one round: its title, three scripts two to a row, the footer
        RecyclerView grid = grid(detail);
        // One title, three scripts and one footer make 5 items.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals("第1稿", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        // The title spans both columns while each script takes one, which gives two scripts to a
        // row.
        assertEquals(2, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));

        detail.findViewById(R.id.tv_modify).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.edit_container).getVisibility());
        // limit: the larger of the meal's video count (1) and 3 scripts / (1 round + 1)
        assertEquals("您还可以选择1个手稿来修改", tip(detail));
        // Position 1 is the first script, right after the title; its check box shows only while
        // picking.
        View first = check(detail, 1);
        assertEquals(View.VISIBLE, first.getVisibility());
        first.performClick();
        assertEquals("您还可以选择0个手稿来修改", tip(detail));
        // Confirm becomes usable once a script is picked.
        assertTrue(detail.findViewById(R.id.tv_confirm).isEnabled());
        check(detail, 2).performClick();
        // A pick beyond the limit is refused with a toast.
        assertEquals("选择手稿已达上限", toast());

        detail.findViewById(R.id.tv_confirm).performClick();
        Intent modify = shadowOf(detail).getNextStartedActivity();
        assertEquals(CustomSignModifyActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals(order, modify.getLongExtra("intent_custom_sign_order_id", 0));
        // Action type 1 asks for a modification; the record test expects 2.
        assertEquals(1, modify.getIntExtra("custom_action_type", 0));
        JsonArray chosen = new Gson().fromJson(modify.getStringExtra("custom_scripts_json"), JsonArray.class);
        assertEquals(1, chosen.size());
        // The script at position 1 is the first of the latest round, matched by id in the JSON
        // array.
        assertEquals(CustomSignOrders.latestScripts(app, order).get(0).getId(), chosen.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.container_modify_record).getVisibility());
    }

    /**
     * Record mode words its tip its own way, and cancel closes the edit area and hides the check
     * boxes.
     */
    @Test
    public void recordModeHasItsOwnLimitAndTipAndCancelLeavesIt() {
        PhoneSession.login(server, "13800000032");
        int order = CustomSignOrders.order(app, server, "李四", 1);
        CustomSignDetailActivity detail = open(order, false);

        detail.findViewById(R.id.tv_record).performClick();
        assertEquals("您还可以选择1个手稿来录制", tip(detail));
        // Position 3 is the last of the three scripts.
        check(detail, 3).performClick();
        assertEquals("您还可以选择0个手稿来录制", tip(detail));
        detail.findViewById(R.id.tv_cancel).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.edit_container).getVisibility());
        // Cancelling also drops the pick: reopening record mode and confirming at once asks for a
        // script.
        assertEquals(View.GONE, check(detail, 3).getVisibility());

        detail.findViewById(R.id.tv_record).performClick();
        detail.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择手稿", toast());
        check(detail, 3).performClick();
        detail.findViewById(R.id.tv_confirm).performClick();
        Intent record = shadowOf(detail).getNextStartedActivity();
        assertEquals(2, record.getIntExtra("custom_action_type", 0));
    }

    @Test
    public void usedUpModificationsBlockModifyAndAShownOrderHasNoFooter() {
        PhoneSession.login(server, "13800000033");
        int order = CustomSignOrders.order(app, server, "王五", 1);
        // both modifications (the meal's default 2) used: three rounds
        for (int round = 0; round < 2; round++) {
            CustomSignOrders.modify(app, order);
            server.advanceCustomSign(order);
        }
        CustomSignDetailActivity detail = open(order, false);
        detail.findViewById(R.id.tv_modify).performClick();
        // The refusal toast ends with the meal's count, and the edit area never opens.
        assertEquals("您的修改次数已经用完2", toast());
        assertEquals(View.GONE, detail.findViewById(R.id.edit_container).getVisibility());

        // With INTENT_IS_SHOW the footer is hidden.
        CustomSignDetailActivity shown = open(order, true);
        assertEquals(View.GONE, shown.findViewById(R.id.rl_footer).getVisibility());
        // Three rounds of one title and three scripts give 3 × 4 = 12 items.
        assertEquals(3 * 4, grid(shown).getAdapter().getItemCount()); // three titled rounds, no footer
    }
}
