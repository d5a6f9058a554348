/*
 * Exercises FeedBackActivity's list of feedback questions, where tapping a row toggles its check
 * icon and submit shows a toast that depends on whether any row is checked. setUp builds the
 * activity and keeps its ListView. stateIcon renders a row through the adapter to read which
 * drawable its state icon came from. The tests cover refusal with nothing checked, thanks once a
 * row is checked, unchecking with a second tap, and closing through the back button.
 */
package com.braroro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private Application app;
    private FeedBackActivity activity;
    /**
     * The options list; its adapter has one row per entry of R.array.feedback_ques.
     */
    private ListView options;

    @Before
    public void setUp() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FeedBackActivity.class);
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        activity = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        options = activity.findViewById(R.id.lv_content);
    }

    @Test
    public void submitThanksOnlyOnceAnOptionIsChecked() {
        assertEquals(app.getString(R.string.title_feedback), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        String[] questions = app.getResources().getStringArray(R.array.feedback_ques);
        assertEquals(questions.length, options.getAdapter().getCount());
        // The text is read from a fresh view of position 2 obtained from the adapter.
        assertEquals(questions[2], ((TextView) options.getAdapter().getView(2, null, options).findViewById(R.id.tv_content)).getText().toString());

        // Submitting before any row is tapped is refused with the no_select_rate toast.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(app.getString(R.string.no_select_rate), ShadowToast.getTextOfLatestToast());

        // Clicking position 2 checks only that row: it turns red while row 1 stays gray.
        shadowOf(options).performItemClick(2);
        assertEquals(R.drawable.icon_right_red, stateIcon(2));
        assertEquals(R.drawable.icon_right_gray, stateIcon(1));
        ((EditText) activity.findViewById(R.id.et_content)).setText("太贵了");
        // With one option checked and text entered, submit shows rate_send_success.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(app.getString(R.string.rate_send_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondTapUnchecksAndBackCloses() {
        // Rows 0 and 5 can be checked together, so the list is not single-choice.
        shadowOf(options).performItemClick(0);
        shadowOf(options).performItemClick(5);
        assertEquals(R.drawable.icon_right_red, stateIcon(0));
        assertEquals(R.drawable.icon_right_red, stateIcon(5));
        // A second tap on each row unchecks it, leaving nothing checked, so submit is refused
        // again.
        shadowOf(options).performItemClick(0);
        shadowOf(options).performItemClick(5);
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(app.getString(R.string.no_select_rate), ShadowToast.getTextOfLatestToast());

        assertFalse(activity.isFinishing());
        // The iv_left button finishes the activity.
        activity.findViewById(R.id.iv_left).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds a new view for the row through the adapter rather than looking up a laid-out child,
     * so any position works. Returns the resource id the icon's drawable was created from, either
     * icon_right_red or icon_right_gray.
     */
    private int stateIcon(int position) {
        ImageView state = options.getAdapter().getView(position, null, options).findViewById(R.id.iv_state);
        return shadowOf(state.getDrawable()).getCreatedFromResId();
    }
}
