/*
 * Tests the custom sign tab of the main screen. Its list mixes the user's custom orders with three
 * introduction pictures and a privacy row at the end. Orders are created and moved through their
 * states on the test backend by the CustomSignOrders helpers. The tab is then shown through
 * MainPages, and each row's buttons are checked by the intents they record. Row positions rely on
 * the newest order coming first and the fixed rows following, and the counts in the waits encode
 * that layout. Taps are separated by idling the main looper because the app debounces clicks.
 */
package com.pelrorio.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.ui.activity.CustomSignCommitActivity;
import com.pelrorio.ui.activity.CustomSignDetailActivity;
import com.pelrorio.ui.activity.MainActivity;
import com.pelrorio.ui.activity.SettingActivity;
import com.pelrorio.ui.activity.VideoActivityV2Test;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import testing.Backend;
import testing.CustomSignOrders;
import testing.MainPages;
import testing.PhoneSession;

@RunWith(RobolectricTestRunner.class)
public class CustomSignFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /** The row at a position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolling first brings a far position into the laid-out range. The 480 by 800 box holds
        // only a few rows, so later positions would otherwise have no view holder and give null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tabShowsOrdersByStatusThenIntroductionAndPrivacy() {
        Context app = RuntimeEnvironment.getApplication();
        PhoneSession.login(server, "13800000020");
        // The returned id is compared below with a long extra, so assertEquals widens the int to
        // long.
        int checking = CustomSignOrders.order(app, server, "张三", 1);
        CustomSignOrders.order(app, server, "李四", 0);
        int complete = CustomSignOrders.order(app, server, "王五", 1);
        CustomSignOrders.complete(app, server, complete);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CustomSignFragment tab = MainPages.show(main, CustomSignFragment.class);
        RecyclerView list = tab.emptyRecyclerView;
        // three orders (newest first), three introduction pictures, the privacy row
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 7);

        // Row 0 is the completed order, the newest of the three.
        View done = row(list, 0);
        assertEquals("王五", ((TextView) done.findViewById(R.id.tv_sign_name)).getText().toString());
        // The charge button opens the order with INTENT_IS_SHOW set, unlike the check-script
        // button further down.
        done.findViewById(R.id.tv_charge).performClick();
        Intent shown = shadowOf(main).getNextStartedActivity();
        assertEquals(complete, shown.getLongExtra("intent_custom_sign_order_id", 0));
        assertTrue(shown.getBooleanExtra("INTENT_IS_SHOW", false));
        // Ends the charge tap's debounce so the watch tap is accepted.
        ShadowLooper.idleMainLooper();
        // the recorded script's video plays
        done.findViewById(R.id.tv_watch).performClick();
        // The shared play helper prepares the clip, then the controller is taken down at once so
        // the player does not outlive this test.
        VideoActivityV2Test.play(shadowOf(main).getNextStartedActivity()).pause().stop().destroy();
        ShadowLooper.idleMainLooper();

        View designing = row(list, 1);
        assertEquals("李四", ((TextView) designing.findViewById(R.id.tv_name)).getText().toString());
        // This row shows a deadline text with a fixed prefix.
        assertTrue(((TextView) designing.findViewById(R.id.tv_deadline)).getText().toString().startsWith("预计"));

        TextView check = row(list, 2).findViewById(R.id.tv_check_script);
        assertEquals("查看原稿", check.getText().toString());
        check.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomSignDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The check-script row belongs to the first order and opens the detail screen without the
        // INTENT_IS_SHOW extra.
        assertEquals(checking, detail.getLongExtra("intent_custom_sign_order_id", 0));
        assertFalse(detail.hasExtra("INTENT_IS_SHOW"));

        // Position 3 is the first introduction picture, right after the three orders, and position
        // 6 is the privacy row.
        assertEquals(R.id.sdv_introduce, row(list, 3).getId());
        row(list, 6).findViewById(R.id.privacyView).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ShadowLooper.idleMainLooper(); // ends the debounce of the earlier tap
        tab.getView().findViewById(R.id.fl_design).performClick();
        assertEquals(CustomSignCommitActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper(); // the debounce would otherwise outlive this test
    }

    @Test
    public void loggedOutSeesOnlyTheIntroductionAndWaitingOrdersShowTheirDeadline() {
        // Logged out, the list holds only the four fixed rows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CustomSignFragment tab = MainPages.show(main, CustomSignFragment.class);
        RecyclerView list = tab.emptyRecyclerView;
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 4); // pictures and privacy

        PhoneSession.login(server, "13800000026");
        // These orders are made after the tab has loaded, so they appear only after the refresh
        // below.
        int recording = CustomSignOrders.order(main, server, "孙七", 1);
        CustomSignOrders.record(main, recording);
        int modifying = CustomSignOrders.order(main, server, "周八", 1);
        CustomSignOrders.modify(main, modifying);
        tab.onRefresh(tab.mRefreshLayout); // pull to refresh
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 6);

        for (int position : new int[]{0, 1}) { // modifying (7), recording (4)
            // In both waiting states the check button is disabled and shows the deadline text, so
            // a tap starts nothing.
            TextView check = row(list, position).findViewById(R.id.tv_check_script);
            assertFalse(check.isEnabled());
            assertTrue(check.getText().toString().startsWith("预计"));
            check.performClick();
            assertNull(shadowOf(main).getNextStartedActivity());
            // Ends this tap's debounce before the next row's tap.
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aRefreshedCompleteRowShowsItsOwnOrder() {
        Context app = RuntimeEnvironment.getApplication();
        PhoneSession.login(server, "13800000027");
        CustomSignOrders.complete(app, server, CustomSignOrders.order(app, server, "王五", 1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CustomSignFragment tab = MainPages.show(main, CustomSignFragment.class);
        RecyclerView list = tab.emptyRecyclerView;
        // One completed order plus the four fixed rows makes five.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("王五", ((TextView) row(list, 0).findViewById(R.id.tv_sign_name)).getText().toString());

        // another order is finished; after a pull the newer one comes first
        CustomSignOrders.complete(app, server, CustomSignOrders.order(app, server, "钱二", 1));
        tab.onRefresh(tab.mRefreshLayout);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 6);
        // Both names are checked, so a row still showing its earlier binding would fail here.
        assertEquals("钱二", ((TextView) row(list, 0).findViewById(R.id.tv_sign_name)).getText().toString());
        assertEquals("王五", ((TextView) row(list, 1).findViewById(R.id.tv_sign_name)).getText().toString());
    }
}
