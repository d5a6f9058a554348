/*
 * Tests UMengFeedBackActivity's chat-style reply list. The first row is a greeting taken from
 * feedback_text1, and sending from the text box appends a row on the user side. Sent text is
 * trimmed and the box is cleared. Blank text is refused with a toast and adds no row. row and text
 * render a row through the adapter to read its fields.
 */
package com.braroro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;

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
public class UMengFeedBackActivityTest {
    private Application app;
    private UMengFeedBackActivity activity;
    private ListView replies;

    @Before
    public void setUp() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, UMengFeedBackActivity.class);
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        activity = Robolectric.buildActivity(UMengFeedBackActivity.class, intent).setup().get();
        replies = activity.findViewById(R.id.feedback_listview);
    }

    @Test
    public void sentReplyJoinsTheConversationUnderTheGreeting() {
        assertEquals(app.getString(R.string.feedback_title), ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(app.getString(R.string.feedback_text1), text(0, R.id.umeng_fb_reply_content));
        // The count is taken before sending, so the new row's position is exactly rows, whatever
        // the list held at the start.
        int rows = replies.getAdapter().getCount();

        EditText content = activity.findViewById(R.id.feedback_content_et);
        // Spaces on both sides check that the stored reply is trimmed.
        content.setText("  字体能再多一些吗  ");
        activity.findViewById(R.id.send_button).performClick();
        // Idling lets posted list updates land before the count and the cleared box are read.
        ShadowLooper.idleMainLooper();
        assertEquals("", content.getText().toString());
        assertEquals(rows + 1, replies.getAdapter().getCount());
        View row = row(rows);
        // A sent reply shows user_layout and hides my_layout in its row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.user_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.my_layout).getVisibility());
        assertEquals("字体能再多一些吗", text(rows, R.id.user_umeng_fb_reply_content));
    }

    @Test
    public void blankReplyIsRefusedAndBackCloses() {
        int rows = replies.getAdapter().getCount();
        ((EditText) activity.findViewById(R.id.feedback_content_et)).setText("   ");
        activity.findViewById(R.id.send_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.feedback_remind_empty_text), ShadowToast.getTextOfLatestToast());
        assertEquals(rows, replies.getAdapter().getCount());

        // title_back closes the screen.
        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Renders the row at position through the adapter without a recycled view.
     */
    private View row(int position) {
        ListAdapter adapter = replies.getAdapter();
        return adapter.getView(position, null, replies);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }
}
