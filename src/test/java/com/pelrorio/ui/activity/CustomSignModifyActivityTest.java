/*
 * Checks the screen that takes a suggestion for each chosen script before asking for a
 * modification, or sends the chosen scripts for recording. open builds the intent as the detail
 * screen's confirm does, from the latest round's scripts on the test backend; the tests then type
 * into the per-row suggestion fields, commit, and read the order's status back from the server.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.model.CustomSignDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.CustomSignApi;
import backend.BackendServer;
import testing.Backend;
import testing.CustomSignOrders;
import testing.PhoneSession;

@RunWith(RobolectricTestRunner.class)
public class CustomSignModifyActivityTest {
    private BackendServer server;
    private Context app;

    @Before
    public void setUp() {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** The screen as the detail screen's confirm opens it, for the first scripts of the order's latest round. */
    private CustomSignModifyActivity open(int orderId, int actionType, int scripts) {
        // The scripts come from the backend, so the ids sent are ones the server knows.
        List<CustomSignDetail.ResultBean.ProcessBean.ScriptBean> latest = CustomSignOrders.latestScripts(app, orderId);
        StringBuilder json = new StringBuilder("[");
        // Builds [{"id":…,"img":"…"},…] from the first scripts entries, with a comma before each
        // entry after the first; scripts must not exceed the round's size or get(i) throws.
        for (int i = 0; i < scripts; i++) {
            json.append(i == 0 ? "" : ",").append("{\"id\":").append(latest.get(i).getId())
                    .append(",\"img\":\"").append(latest.get(i).getImage()).append("\"}");
        }
        Intent intent = new Intent(app, CustomSignModifyActivity.class);
        intent.putExtra("intent_custom_sign_order_id", (long) orderId);
        // 1 asks for a modification and 2 for a recording, as the detail screen sends them.
        intent.putExtra("custom_action_type", actionType);
        intent.putExtra("custom_scripts_json", json.append("]").toString());
        return Robolectric.buildActivity(CustomSignModifyActivity.class, intent).setup().get();
    }

    private static EditText suggestion(CustomSignModifyActivity modify, int row) {
        RecyclerView rows = modify.findViewById(R.id.rcv_modify_suggestion);
        // getChildAt counts attached rows, which line up with adapter positions only while the
        // list is unscrolled.
        return rows.getChildAt(row).findViewById(R.id.et_custom_suggestion);
    }

    /**
     * Commit is refused while any chosen script has an empty suggestion.
     */
    @Test
    public void everyScriptNeedsASuggestion() {
        PhoneSession.login(server, "13800000041");
        int order = CustomSignOrders.order(app, server, "张三", 1);
        CustomSignModifyActivity modify = open(order, 1, 2);
        View commit = modify.findViewById(R.id.tv_commit_modify);

        suggestion(modify, 0).setText("收笔利落些");
        commit.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("修改建议不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
        // The refused commit leaves the order's status as it was.
        assertEquals(3, CustomSignOrders.orders(app).get(0).getStatus());

        suggestion(modify, 1).setText("整体放大");
        commit.performClick();
        Backend.waitFor(modify::isFinishing);
        // With both filled the server accepts, the screen finishes and the status moves on.
        assertEquals(7, CustomSignOrders.orders(app).get(0).getStatus());
    }

    @Test
    public void aRowScrolledOntoAnotherScriptShowsAndKeepsThatScriptsSuggestion() {
        PhoneSession.login(server, "13800000043");
        // the top meal's 8 scripts are more than the screen shows: a row scrolled away serves another
        Backend.body(RetrofitFactory.createService(CustomSignApi.class).createCharge(
                RequestParams.buildChargeParams(app, "王五", "大气", 8, 3, 2, 1, 1, 0)));
        server.markPaid(server.lastChargeId());
        // The fresh session has only this order.
        int order = CustomSignOrders.orders(app).get(0).getId();
        server.advanceCustomSign(order);
        CustomSignModifyActivity modify = open(order, 1, 8);
        RecyclerView rows = modify.findViewById(R.id.rcv_modify_suggestion);
        View first = rows.getChildAt(0);
        EditText typed = first.findViewById(R.id.et_custom_suggestion);
        typed.setText("收笔利落些");
        // Scrolls down 50 at a time, at most 100 steps, until the view that held row 0 has been
        // reused for a later position.
        for (int i = 0; i < 100 && rows.getChildAdapterPosition(first) <= 0; i++) {
            rows.scrollBy(0, 50);
        }
        assertTrue(rows.getChildAdapterPosition(first) > 0);
        // The reused view shows its new row's empty suggestion rather than row 0's text, so
        // suggestions are kept per position, not per view.
        assertEquals("", typed.getText().toString());
        typed.setText("整体放大");
        // A hundred steps of 50 upward bring the list back to the top.
        for (int i = 0; i < 100; i++) {
            rows.scrollBy(0, -50);
        }
        // Row 0 gets its own text back, and what was typed into the reused view did not overwrite
        // it.
        assertEquals("收笔利落些", suggestion(modify, 0).getText().toString());
    }

    @Test
    public void recordRequestSendsTheChosenScriptsWithoutSuggestions() {
        PhoneSession.login(server, "13800000042");
        int order = CustomSignOrders.order(app, server, "李四", 1);
        CustomSignModifyActivity record = open(order, 2, 1);
        assertEquals("录制手稿", ((TextView) record.findViewById(R.id.tv_title)).getText().toString());
        // In record mode the suggestion field is hidden and commit needs none.
        assertEquals(View.GONE, suggestion(record, 0).getVisibility());

        record.findViewById(R.id.tv_commit_modify).performClick();
        Backend.waitFor(record::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, CustomSignOrders.orders(app).get(0).getStatus()); // the designer is recording
    }
}
