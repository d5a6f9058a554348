/*
 * Robolectric tests of ExpertSignShowActivity's grid of expert signs. open() builds the activity
 * and waits until the grid adapter has items. cell() forces a measure and layout so that the view
 * holder for a position exists. The first test clicks a cell's image, design and share controls,
 * and checks that the preview and pay intents carry the same sign id. It also checks that picking
 * WeChat on the share board closes the board, records a share and shows a toast. The second test
 * closes the board through its mask, reopens it, and runs a top pull refresh to its end.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braroro.fonttypefacedemo.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class ExpertSignShowActivityTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    private static ExpertSignShowActivity open() {
        ExpertSignShowActivity show = Robolectric.buildActivity(ExpertSignShowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExpertSignShowActivity.class)).setup().get();
        RecyclerView grid = show.findViewById(R.id.rcv);
        // The grid starts empty and fills from the backend, so no cell exists until the item count
        // is above zero.
        Backend.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        return show;
    }

    private static View cell(ExpertSignShowActivity show, int position) {
        RecyclerView grid = show.findViewById(R.id.rcv);
        // Without an explicit measure and layout the RecyclerView has created no holders, and
        // findViewHolderForAdapterPosition would return null. The 20000 px height lets the asked
        // position be laid out without scrolling.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 20000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void gridOpensPreviewAndDesignAndSharesThroughTheBoard() {
        ExpertSignShowActivity show = open();
        assertEquals("查看更多签名", ((TextView) show.findViewById(R.id.tv_left_title)).getText().toString());
        View first = cell(show, 0);
        String label = ((TextView) first.findViewById(R.id.tv_sign_user_name_style)).getText().toString();
        // The label needs some text, then "--", then text ending in 签. The label itself is the
        // failure message, so a mismatch shows what was read.
        assertTrue(label, label.matches(".+--.+签"));
        assertEquals(View.GONE, first.findViewById(R.id.iv_stamp).getVisibility());

        first.findViewById(R.id.iv_sign).performClick();
        Intent preview = shadowOf(show).getNextStartedActivity();
        assertEquals(SignProductPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview is opened only for viewing, with an image URL on localhost, so the image is
        // served by the local test backend.
        assertTrue(preview.getBooleanExtra("INTENT_ONLY_CHECK", false));
        assertTrue(preview.getStringExtra("INTENT_ONLINE_IMAGE_URL").startsWith("http://localhost:"));
        // Kept so that the design intent below can be checked against the same sign.
        int signId = preview.getIntExtra("INTENT_EXPERT_SIGN_ID", 0);

        first.findViewById(R.id.tv_design).performClick();
        Intent design = shadowOf(show).getNextStartedActivity();
        assertEquals(SignPayActivity.class.getName(), design.getComponent().getClassName());
        assertEquals(signId, design.getIntExtra("INTENT_EXPERT_SIGN_ID", 0));
        // As on the detail page, the pay page gets an empty name rather than null.
        assertEquals("", design.getStringExtra("intent_name"));

        first.findViewById(R.id.iv_share).performClick();
        // The board is a PopupWindow, so it is found as the application's latest popup and not
        // through the activity's views.
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board.isShowing());
        board.getContentView().findViewById(R.id.ll_share_wechat).performClick();
        // Lets work posted by the WeChat click run on the main looper before the board's state is
        // read.
        ShadowLooper.idleMainLooper();
        assertFalse(board.isShowing());
        // Reads index 0, so the WeChat share must be the first one recorded in ShareAction.SHARES
        // during this test.
        ShareAction.Share share = ShareAction.SHARES.get(0);
        assertEquals(SHARE_MEDIA.WEIXIN, share.platform);
        assertEquals("http://sj.qq.com/myapp/detail.htm?apkName=com.braroro.fonttypefacedemo&download=true",
                ((UMWeb) share.media.get(0)).getUrl());
        // The share is expected to end in this failure toast rather than in a completed share.
        assertEquals("分享失败没有安装应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boardClosesOnTheMaskAndPullRefreshEnds() {
        ExpertSignShowActivity show = open();
        cell(show, 0).findViewById(R.id.iv_share).performClick();
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        board.getContentView().findViewById(R.id.v_mask)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(board.isShowing());
        cell(show, 0).findViewById(R.id.iv_share).performClick();
        assertTrue(board.isShowing()); // the same board opens again

        SwipyRefreshLayout refresh = show.findViewById(R.id.srf);
        // Set true first so the wait below has something to see turn off. Without it,
        // isRefreshing() would already be false and the wait would pass at once.
        refresh.setRefreshing(true);
        // Calls the activity's listener method directly instead of simulating a drag.
        show.onRefresh(SwipyRefreshLayoutDirection.TOP);
        Backend.waitFor(() -> !refresh.isRefreshing());
        // The grid must stay visible once the refresh has ended.
        assertEquals(View.VISIBLE, show.findViewById(R.id.rcv).getVisibility());
    }
}
