/*
 * Checks that the Me tab's custom sign entry opens CustomSignListActivity, which hosts
 * CustomSignFragment from its layout, and that the fragment there lists the user's orders plus a
 * privacy row. One order is made on the test backend first; the test then switches MainActivity to
 * the tab, builds the list screen from the intent the tab started, waits for the fragment's first
 * refresh and lays the list out to read its rows.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.ui.fragment.CustomSignFragment;
import com.pelrorio.ui.fragment.MySignFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import testing.Backend;
import testing.CustomSignOrders;
import testing.MainPages;
import testing.PhoneSession;

@RunWith(RobolectricTestRunner.class)
public class CustomSignListActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @Test
    public void meTabOpensTheUsersCustomSignsWithoutIntroduction() {
        Context app = RuntimeEnvironment.getApplication();
        PhoneSession.login(server, "13800000051");
        // One order, so the list should hold one order row.
        CustomSignOrders.order(app, server, "赵六", 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainPages.show switches the main screen to that tab and returns its fragment.
        Fragment me = MainPages.show(main, MySignFragment.class);
        me.getView().findViewById(R.id.vg_custom_sign).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomSignListActivity.class.getName(), open.getComponent().getClassName());

        // Built from the intent the tab started, so the screen sees the extras the tab set.
        CustomSignListActivity list = Robolectric.buildActivity(CustomSignListActivity.class, open).setup().get();
        assertEquals("我的签名", ((TextView) list.findViewById(R.id.tv_left_title)).getText().toString());
        Fragment inLayout = list.getSupportFragmentManager().findFragmentById(R.id.fragment_custom_sign);
        assertTrue(inLayout instanceof CustomSignFragment);
        RecyclerView rows = inLayout.getView().findViewById(R.id.empty_recycler_view);
        // the refresh layout starts its first refresh a moment after it is made
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the order and the privacy row; no introduction pictures here
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Laid out by hand so getChildAt returns bound rows in adapter order.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        assertEquals("赵六", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The second row is the privacy row.
        assertTrue(rows.getChildAt(1).findViewById(R.id.privacyView) != null);
    }
}
