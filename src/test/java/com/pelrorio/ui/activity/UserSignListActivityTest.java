/*
 * Tests the list of the logged-in user's signs, reached by the same tap on the me tab that the app
 * uses, with orders placed on the test backend beforehand. openFromMeTab and row are public and
 * static because the comment-dialog, video and custom-sign tests reuse them to reach a loaded list
 * and a laid-out row. One test checks a finished and an unfinished row and where the finished
 * row's buttons lead. The other checks the empty state and its route back to the main screen.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.model.UserSignEntity;
import com.pelrorio.ui.fragment.MySignFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import testing.Backend;
import testing.MainPages;
import testing.PhoneSession;
import testing.UserSigns;

@RunWith(RobolectricTestRunner.class)
public class UserSignListActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /** Opens "my signs" the way the me tab does and waits for the list's answer. */
    public static UserSignListActivity openFromMeTab() {
        // MainPages.show brings the sign fragment forward. The tap only records an intent, so the
        // list activity is built here from that recorded intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainPages.show(main, MySignFragment.class).getView().findViewById(R.id.vg_expert_sign).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UserSignListActivity.class.getName(), intent.getComponent().getClassName());
        UserSignListActivity list = Robolectric.buildActivity(UserSignListActivity.class, intent).setup().get();
        RecyclerView signs = list.findViewById(R.id.rv_sign);
        // The list counts as loaded when rows arrive or when the empty view shows, so the same
        // helper serves accounts with and without signs.
        Backend.waitFor(() -> signs.getAdapter().getItemCount() > 0
                || list.findViewById(R.id.ll_no_sign).getVisibility() == View.VISIBLE);
        return list;
    }

    public static View row(UserSignListActivity list, int position) {
        RecyclerView signs = list.findViewById(R.id.rv_sign);
        // RecyclerView makes view holders only for laid-out positions. After this fixed 1080 by
        // 5000 layout, a position outside the box gives null from
        // findViewHolderForAdapterPosition, and reading itemView then fails.
        signs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        signs.layout(0, 0, 1080, 5000);
        return signs.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsTheUsersSigns() {
        PhoneSession.login(server, "13800000001");
        // The entity is kept so its id can be matched against the intent extras below.
        UserSignEntity finished = UserSigns.order(server, 1, "张三", "1", true);
        UserSigns.order(server, 2, "李四", "1", false);
        UserSignListActivity list = openFromMeTab();
        RecyclerView signs = list.findViewById(R.id.rv_sign);
        assertEquals(2, signs.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.ll_no_sign).getVisibility());
        // Row 0 holds the order placed first in this test.
        assertEquals("张三", ((TextView) row(list, 0).findViewById(R.id.tv_sign_name)).getText().toString());
        // Only the finished row shows its function bar. The unfinished row shows a status text and
        // hides the bar.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.cl_function).getVisibility());
        assertEquals("设计中", ((TextView) row(list, 1).findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.cl_function).getVisibility());

        // a finished sign without video: "watch" buys the video, "modify" asks for a change
        row(list, 0).findViewById(R.id.tv_watch).performClick();
        Intent video = shadowOf(list).getNextStartedActivity();
        assertEquals(SignPayActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getBooleanExtra("intent_is_append_video", false));
        assertEquals(finished.getUser_sign_id(), video.getIntExtra("user_sign_id", 0));
        // Idling between the two taps lets the second click register separately from the first,
        // since clicks in the same frame are dropped, as the comment-dialog test notes.
        ShadowLooper.idleMainLooper();
        row(list, 0).findViewById(R.id.tv_modify).performClick();
        Intent modify = shadowOf(list).getNextStartedActivity();
        assertEquals(ModifyActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals(finished.getUser_sign_id(), modify.getIntExtra("IntentUserSignId", 0));
    }

    @Test
    public void noSignsShowsGoDesign() {
        PhoneSession.login(server, "13800000001");
        UserSignListActivity list = openFromMeTab();
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_sign).getVisibility());
        list.findViewById(R.id.tv_go_design).performClick();
        // Go-design starts the main activity and finishes the list.
        Intent home = shadowOf(list).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // the main screen under it comes back to the front; no second one is stacked
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, list.getPackageManager().resolveActivity(home, 0).activityInfo.launchMode);
        assertTrue(list.isFinishing());
    }
}
