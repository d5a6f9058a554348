/*
 * Robolectric tests of MarketChargeActivity's order list, run against the test backend with a
 * phone number logged in during setUp. stampOrder creates an order through Market, and the
 * server's markPaid and advanceMarketCharge move an order through its states. row() scrolls,
 * measures and lays out the list so that a holder exists for a position. Market.listAtRest is
 * called before rows are read. The first test covers the newest-first order, copying an order
 * number, a failed payment and a cancel. The second follows a shipped order through tracking,
 * receipt and a comment.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.model.MarketChargeEntity;
import com.pelrorio.ui.dialog.CommentV2Dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.Backend;
import testing.Market;
import testing.PhoneSession;
import testing.WebPages;

@RunWith(RobolectricTestRunner.class)
public class MarketChargeActivityTest {
    /**
     * Kept from setUp so tests can move orders through their states on the server.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        // Logs in before any order is created or listed.
        PhoneSession.login(server, "13800000001");
    }

    private static MarketChargeEntity stampOrder(String name) {
        // Key and value pairs: goods and model id 1, the name used as both name and contact, and a
        // fixed phone and address.
        return Market.createCharge("goods_id", 1, "model_id", 1, "name", name,
                "contact", name, "phone", "13800000000", "address", "北京市东城区一号");
    }

    private static View row(RecyclerView list, int position) {
        // Scrolls first so the position is bound, then measures and lays out the list at 480×2400
        // so its holder can be found.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myOrdersArePaidCancelledAndTheirNumberCopied() {
        MarketChargeEntity older = stampOrder("张三");
        MarketChargeEntity newer = stampOrder("李四");
        // as MySignFragment's "my orders" entry opens it
        MarketChargeActivity orders = Robolectric.buildActivity(MarketChargeActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.empty_recycler_view);
        // Both orders come from the backend, so the count is awaited rather than read right after
        // setup.
        Market.waitFor(() -> list.getAdapter().getItemCount() == 2);
        Market.listAtRest(orders);
        View first = row(list, 0);
        // The order created second is in row 0, so the list shows newest first.
        assertEquals(newer.getOrder_no(), text(first, R.id.tv_order_no));
        assertEquals("待支付", text(first, R.id.tv_status));
        assertEquals("个性签名印章", text(first, R.id.tv_name));

        // A tap on the order number copies it, which the clipboard check below reads back.
        Market.click(first.findViewById(R.id.tv_order_no));
        ClipboardManager clipboard = (ClipboardManager) orders.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(newer.getOrder_no(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Market.click(first.findViewById(R.id.tv_function_0));
        // The pay tap starts an activity only after an answer arrives, so the test waits for it
        // before paying.
        Market.waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        // The payment result is "fail", and the activity must show pay_failed_tip in a dialog.
        assertEquals("fail", Market.pay(orders));
        assertEquals(orders.getString(R.string.pay_failed_tip),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        Market.listAtRest(orders);
        Market.click(row(list, 1).findViewById(R.id.tv_function_1));
        // Cancelling needs the backend's answer before row 1 shows the cancelled status.
        Market.waitFor(() -> "已取消".equals(text(row(list, 1), R.id.tv_status)));
        // A cancelled order no longer shows its first action button.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_function_0).getVisibility());
        // Reads the order back from the backend to confirm the cancel reached the server, not only
        // the list.
        assertEquals("cancel", Market.charge(older.getId()).getStatusX());
    }

    @Test
    public void aShippedOrderIsTrackedReceivedAndCommented() {
        MarketChargeEntity charge = stampOrder("王五");
        // Paid and then advanced twice, the order is listed with the status 待收货 that the tracking
        // and receipt steps need.
        server.markPaid(charge.getId());
        server.advanceMarketCharge(charge.getId());
        server.advanceMarketCharge(charge.getId());
        MarketChargeActivity orders = Robolectric.buildActivity(MarketChargeActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.empty_recycler_view);
        Market.waitFor(() -> list.getAdapter().getItemCount() == 1);
        Market.listAtRest(orders);
        assertEquals("待收货", text(row(list, 0), R.id.tv_status));

        Market.click(row(list, 0).findViewById(R.id.tv_function_1));
        // In this state the second button opens ExpressInfoActivity instead of cancelling.
        Intent express = shadowOf(orders).getNextStartedActivity();
        assertEquals(ExpressInfoActivity.class.getName(), express.getComponent().getClassName());
        // The tracking URL is the fixed page prefix followed by the express number stored on the
        // order.
        assertEquals("https://china.tracking.my/sf-express/" + Market.charge(charge.getId()).getExpress_number(),
                express.getStringExtra("INTENT_WEBVIEW_URL"));
        ExpressInfoActivity tracking = Robolectric.buildActivity(ExpressInfoActivity.class, express).setup().get();
        assertEquals(tracking.getString(R.string.express_info), ((TextView) tracking.findViewById(R.id.tv_left_title)).getText().toString());
        android.webkit.WebView web = tracking.findViewById(R.id.web_view);
        String page = express.getStringExtra("INTENT_WEBVIEW_URL");
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // an advert of the tracking page that fails leaves the page be; the page failing keeps
        // the retry button after it finishes
        View failed = tracking.findViewById(R.id.ll_load_failed_container);
        WebPages.fail(web, "https://ads.example.com/ad.js", false);
        assertEquals(View.GONE, failed.getVisibility());
        WebPages.fail(web, page, true);
        WebPages.finish(web, page);
        assertEquals(View.VISIBLE, failed.getVisibility());

        // The first button confirms receipt, which moves the order to 待评论 once the backend
        // answers.
        Market.click(row(list, 0).findViewById(R.id.tv_function_0));
        Market.waitFor(() -> "待评论".equals(text(row(list, 0), R.id.tv_status)));
        Market.listAtRest(orders);
        // In the new state the same first button opens the comment dialog instead.
        Market.click(row(list, 0).findViewById(R.id.tv_function_0));
        Dialog comment = ShadowDialog.getLatestDialog();
        assertTrue(comment instanceof CommentV2Dialog);
        // The vg_bad choice is picked before the text is entered and the comment is submitted.
        Market.click(comment.findViewById(R.id.vg_bad));
        ((EditText) comment.findViewById(R.id.et_content)).setText("包装可以更好");
        Market.click(comment.findViewById(R.id.tv_submit));
        Market.click(comment.findViewById(R.id.tv_submit)); // a second tap before the answer sends nothing
        // Only after the status reaches 已完成 are the toast and dialog checks meaningful.
        Market.waitFor(() -> "已完成".equals(text(row(list, 0), R.id.tv_status)));
        assertEquals(orders.getString(R.string.appreciate_comment), ShadowToast.getTextOfLatestToast());
        // No refusal toast may have shown at any point, which ties the second submit tap to
        // sending nothing.
        assertFalse(ShadowToast.showedToast("订单当前不能评价"));
        // Once the comment is accepted, the dialog is dismissed.
        assertTrue(!comment.isShowing());
    }
}
