/*
 * Checks the receipt address editor: a new address is filled in level by level through area picker
 * dialogs and saved, and an existing one opened from the address list is updated, with leaving
 * asking first. The helpers find views inside a dialog by type by walking its view tree; pick
 * waits for each new picker, turns its NumberPicker to the wanted item and presses cancel or
 * confirm. Saved values are read back through SessionUtils.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.model.ReceiptAddressEntity;
import com.pelrorio.util.SessionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import testing.Backend;
import testing.Market;
import testing.PhoneSession;

@RunWith(RobolectricTestRunner.class)
public class EditAddressActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        // Every test runs on a fresh backend with a session logged in.
        PhoneSession.login(server, "13800000001");
    }

    private static void touch(View view) {
        // Only a down event is sent; the area fields open their picker on it, as the waits in pick
        // show.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /**
     * Depth first, parent before children, so matches come in tree order; the same list is passed
     * down and returned.
     */
    private static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) {
                find(((ViewGroup) root).getChildAt(k), type, found);
            }
        }
        return found;
    }

    /** Waits for the next area picker, moves it to the item and confirms (or cancels). */
    private static void pick(Dialog[] last, String item, boolean confirm) {
        // The previous level's picker may still be the latest dialog, so the wait needs a
        // different one that is showing; last carries it from call to call.
        Market.waitFor(() -> ShadowDialog.getLatestDialog() != last[0] && ShadowDialog.getLatestDialog().isShowing());
        last[0] = ShadowDialog.getLatestDialog();
        View root = last[0].getWindow().getDecorView();
        // The first NumberPicker in the dialog is taken as the area wheel.
        NumberPicker picker = find(root, NumberPicker.class, new ArrayList<>()).get(0);
        // setValue takes the index of the item's text among the displayed values.
        picker.setValue(java.util.Arrays.asList(picker.getDisplayedValues()).indexOf(item));
        List<Button> buttons = find(root, Button.class, new ArrayList<>());
        // In tree order cancel comes before confirm, so index 1 confirms and 0 cancels.
        Market.click(buttons.get(confirm ? 1 : 0));
    }

    private static String text(EditAddressActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewAddressIsPickedAreaByAreaAndSaved() {
        // as AddressActivity's plus opens it
        EditAddressActivity screen = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        assertEquals(screen.getString(R.string.new_market_address), text(screen, R.id.tv_title));
        ((EditText) screen.findViewById(R.id.et_contact)).setText("王五");
        ((EditText) screen.findViewById(R.id.et_phone)).setText("1380000");
        ((EditText) screen.findViewById(R.id.et_address)).setText("科技园一号");

        // a level under an unchosen one starts from the top
        touch(screen.findViewById(R.id.et_county));
        // An array so pick can update the last dialog across calls.
        Dialog[] last = {null};
        pick(last, "广东省", true);
        pick(last, "深圳市", true);
        pick(last, "南山区", true);
        pick(last, "粤海街道", true);
        // The village picker is cancelled, so that level stays empty while the levels above keep
        // their picks.
        pick(last, "科技园社区", false);
        assertEquals("广东省", text(screen, R.id.et_province));
        assertEquals("南山区", text(screen, R.id.et_county));
        assertEquals("粤海街道", text(screen, R.id.et_town));
        assertEquals("", text(screen, R.id.et_village));

        // The short phone number keeps submit disabled though every other field is filled; the
        // full number enables it.
        assertFalse(screen.findViewById(R.id.tv_submit).isEnabled());
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000000");
        assertTrue(screen.findViewById(R.id.tv_submit).isEnabled());

        // the county opened again and cancelled empties it and the town below it, and submit
        // waits for a county again
        touch(screen.findViewById(R.id.et_county));
        pick(last, "南山区", false);
        // Cancelling the county picker empties the county and the town below it.
        assertEquals("", text(screen, R.id.et_county));
        assertEquals("", text(screen, R.id.et_town));
        assertFalse(screen.findViewById(R.id.tv_submit).isEnabled());
        touch(screen.findViewById(R.id.et_county));
        pick(last, "南山区", true);
        pick(last, "粤海街道", true);
        pick(last, "科技园社区", false);
        assertTrue(screen.findViewById(R.id.tv_submit).isEnabled());
        Market.click(screen.findViewById(R.id.tv_submit));
        Market.waitFor(screen::isFinishing);
        // The saved address joins province, city, county, town and the street text; the empty
        // village adds nothing.
        assertEquals("广东省深圳市南山区粤海街道科技园一号", SessionUtils.getReceiptAddress(screen));
        assertEquals("王五", SessionUtils.getReceiptContact(screen));
    }

    @Test
    public void anAddressIsUpdatedAndLeavingAsksFirst() {
        // The address the list below shows as its only row.
        ReceiptAddressEntity address = Market.addAddress("张三", "一号");
        // the address list's edit button builds the intent
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.empty_recycler_view);
        Market.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        Market.listAtRest(list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2400);
        Market.click(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_edit));
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The edit button passes the address id under IntentAddressId.
        assertEquals(address.getId(), intent.getIntExtra("IntentAddressId", 0));
        EditAddressActivity screen = Robolectric.buildActivity(EditAddressActivity.class, intent).setup().get();
        assertEquals(screen.getString(R.string.update_market_address), text(screen, R.id.tv_title));
        // Edit mode fills the fields from the stored address, so submit is usable at once.
        assertEquals("东城区", text(screen, R.id.et_county));
        assertTrue(screen.findViewById(R.id.tv_submit).isEnabled());

        screen.onBackPressed();
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.discard_changes_tip),
                ((TextView) leave.findViewById(android.R.id.message)).getText().toString());
        // The negative button keeps the screen open.
        Market.click(leave.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et_phone)).setText("13912345678");
        Market.click(screen.findViewById(R.id.tv_submit));
        Market.waitFor(screen::isFinishing);
        assertEquals("13912345678", SessionUtils.getReceiptPhone(screen));
        // The update keeps the address id.
        assertEquals(address.getId(), SessionUtils.getReceiptAddressId(screen));

        EditAddressActivity other = Robolectric.buildActivity(EditAddressActivity.class, intent).setup().get();
        other.onBackPressed();
        // A second screen from the same intent: the positive button finishes it.
        Market.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(other.isFinishing());
    }
}
