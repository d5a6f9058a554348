/*
 * Tests the rating dialog opened from a finished sign on the user's list, entering a choice and
 * comment through rate and checking what the backend stores. Praise is copied to the clipboard and
 * followed by an attempt to open an app market. The saved comment then appears on the list row,
 * where the same button opens a read-only detail dialog. A bad rating, opened here by building the
 * dialog directly, only thanks the user.
 */
package com.pelrorio.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.model.UserSignEntity;
import com.pelrorio.ui.activity.UserSignListActivity;
import com.pelrorio.ui.activity.UserSignListActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.Backend;
import testing.PhoneSession;
import testing.UserSigns;

@RunWith(RobolectricTestRunner.class)
public class UserSignCommentDialogTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /**
     * Clicks the rating choice, fills the comment and submits, idling the main looper around each
     * click so every tap lands in its own frame.
     */
    private static void rate(BaseCommentDialog dialog, int choice, String comment) {
        ShadowLooper.idleMainLooper(); // ButterKnife takes one click per frame
        dialog.findViewById(choice).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(comment);
        dialog.findViewById(R.id.tv_submit).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void praiseOfAnOwnSignIsSavedAndThenShown() {
        PhoneSession.login(server, "13800000001");
        UserSigns.order(server, 1, "张三", "2", true);
        UserSignListActivity list = UserSignListActivityTest.openFromMeTab();
        UserSignListActivityTest.row(list, 0).findViewById(R.id.tv_comment).performClick();
        // The dialog is opened by the activity, so it is taken from Robolectric's record of the
        // latest dialog.
        UserSignCommentDialog dialog = (UserSignCommentDialog) ShadowDialog.getLatestDialog();
        rate(dialog, R.id.vg_praise, "非常满意");
        // Submitting closes the dialog at once, while the server reply arrives later, hence the
        // wait below.
        assertFalse(dialog.isShowing());
        // The copy toast is searched for in the whole toast history, because the market toast
        // follows it and becomes the latest.
        Backend.waitFor(() -> ShadowToast.showedToast("评价已复制，请到应用市场粘贴好评"));
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("非常满意", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // no app market on this device
        assertEquals(list.getString(R.string.not_app_market), ShadowToast.getTextOfLatestToast());
        // The backend's stored list confirms the comment was saved, not only copied.
        assertEquals("非常满意", UserSigns.list().get(0).getComment());

        // A fresh list is opened so the row reflects what the server now returns.
        UserSignListActivity again = UserSignListActivityTest.openFromMeTab();
        assertEquals("我的评价：非常满意",
                ((TextView) UserSignListActivityTest.row(again, 0).findViewById(R.id.tv_comment_content)).getText().toString());
        // Once a comment exists, the same button opens the detail dialog instead of the rating
        // one.
        UserSignListActivityTest.row(again, 0).findViewById(R.id.tv_comment).performClick();
        CommentDetailDialog detail = (CommentDetailDialog) ShadowDialog.getLatestDialog();
        assertEquals("非常满意", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        detail.findViewById(R.id.tv_sure).performClick();
        assertFalse(detail.isShowing());
    }

    @Test
    public void badRatingThanks() {
        PhoneSession.login(server, "13800000001");
        UserSignEntity finished = UserSigns.order(server, 2, "李四", "1", true);
        UserSignListActivity list = UserSignListActivityTest.openFromMeTab();
        // Built straight from the sign id, so it does not depend on the list button.
        UserSignCommentDialog bad = new UserSignCommentDialog(list, finished.getUser_sign_id());
        bad.show();
        rate(bad, R.id.vg_bad, "不够好看");
        // Here the thanks toast is the latest one, with no market step after it.
        Backend.waitFor(() -> "感谢您的评价".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("不够好看", UserSigns.list().get(0).getComment());
    }
}
