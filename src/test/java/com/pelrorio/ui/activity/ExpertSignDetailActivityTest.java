/*
 * Robolectric tests of ExpertSignDetailActivity, opened with the extras that a style card puts in
 * its intent. The first test checks that the price shows at once from the extras, while the name,
 * identity and video price show only after loading. It then checks that the design button starts
 * SignPayActivity with the same id and an empty name. The second test opens id 99, which the test
 * treats as unknown, and checks that the failure panel shows and that retry hides it in favour of
 * the progress bar.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class ExpertSignDetailActivityTest {

    @Before
    public void setUp() {
        // Started before every test, ahead of building any activity, because the activity requests
        // its data as it is set up.
        Backend.start();
    }

    /** The intent of a style card of the expert tab (ExpertSignAdapterV2.ExpertSignHolder). */
    private static Intent styleCard(int id, int designPrice, int videoPrice) {
        // The extra keys must match what the activity reads. Prices are given as whole numbers of
        // hundredths, so 39900 shows as ￥399.00 and 8000 as ￥80.00.
        return new Intent(RuntimeEnvironment.getApplication(), ExpertSignDetailActivity.class)
                .putExtra("INTENT_EXPERT_SIGN_ID", id)
                .putExtra("design_price", designPrice)
                .putExtra("video_price", videoPrice);
    }

    private static String text(ExpertSignDetailActivity activity, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStyleAndLeadsToBuyingIt() {
        ExpertSignDetailActivity detail = Robolectric.buildActivity(ExpertSignDetailActivity.class,
                styleCard(3, 39900, 8000)).setup().get();
        // Asserted before any waiting, so this price must come from the design_price extra (39900
        // / 100 = 399.00) and not from the loaded data.
        assertEquals("￥399.00", text(detail, R.id.tv_price));
        // The sign name filling in marks the loaded detail as shown, and the assertions below
        // depend on it.
        Backend.waitFor(() -> !text(detail, R.id.tv_sign_name).isEmpty());
        assertEquals("连笔签", text(detail, R.id.tv_sign_name));
        assertEquals("资深书法家", text(detail, R.id.tv_designer_identity));
        assertEquals("(视频￥80.00)", text(detail, R.id.tv_video_price));

        detail.findViewById(R.id.tv_design).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(SignPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(3, pay.getIntExtra("INTENT_EXPERT_SIGN_ID", 0));
        // The name is expected to be the empty string, not null.
        assertEquals("", pay.getStringExtra("intent_name"));
    }

    @Test
    public void unknownStyleShowsRetry() {
        ExpertSignDetailActivity detail = Robolectric.buildActivity(ExpertSignDetailActivity.class,
                styleCard(99, 0, 0)).setup().get();
        View failed = detail.findViewById(R.id.ll_load_failed_container);
        // The panel shows only once the load has failed, so the test waits for it instead of
        // reading it right after setup.
        Backend.waitFor(() -> failed.getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.btn_retry).performClick();
        // Retry is checked without waiting: the panel hides and the progress bar shows before any
        // answer can arrive.
        assertEquals(View.GONE, failed.getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.loading_progressbar).getVisibility());
    }
}
