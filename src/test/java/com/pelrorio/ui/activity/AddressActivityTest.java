/*
 * Tests AddressActivity, which lists the user's receipt addresses in a RecyclerView. With
 * IntentIsSelect it acts as a picker. Given a charge id, the tapped address is set on that charge,
 * moving it from to_address to to_pay. With id 0, the pick is only stored through SessionUtils and
 * returned. Without extras, the list offers create, edit and delete, and a logged-out user is sent
 * to AccreditLoginActivity. PhoneSession and Market prepare the logged-in user, addresses and
 * charges.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.model.AreasEntity;
import com.pelrorio.model.MarketChargeEntity;
import com.pelrorio.model.ReceiptAddressEntity;
import com.pelrorio.util.SessionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.Backend;
import testing.Market;
import testing.PhoneSession;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /**
     * A RecyclerView binds rows only during layout, so this scrolls to the position and measures
     * and lays out the list at 480 by 2400 before asking for the holder; a row that was not laid
     * out has no holder, and the call would throw.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Builds the intent a caller opens the screen with; the tests pass chargeId 0 when no order is
     * involved.
     */
    private static Intent addresses(boolean select, int chargeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class);
        intent.putExtra("IntentIsSelect", select);
        intent.putExtra("IntentChargeId", chargeId);
        return intent;
    }

    @Test
    public void anAddressPickedForAnOrderIsSetOnIt() {
        PhoneSession.login(server, "13800000001");
        Market.addAddress("张三", "一号");
        Market.addAddress("李四", "二号");
        MarketChargeEntity charge = Market.createCharge("package_id", 1, "model_id", 1, "name", "张三");
        // The new charge starts in to_address, waiting for a delivery address.
        assertEquals("to_address", charge.getStatusX());
        // as ChargeDispatcher opens it for a charge that waits for its address
        AddressActivity screen = Robolectric.buildActivity(AddressActivity.class, addresses(true, charge.getId())).setup().get();
        RecyclerView list = screen.findViewById(R.id.empty_recycler_view);
        // Market.waitFor polls until both addresses have reached the adapter.
        Market.waitFor(() -> list.getAdapter().getItemCount() == 2);
        View second = row(list, 1);
        // The shown address is the region names followed by the detail, joined with no separator.
        assertEquals("北京市北京市东城区二号", ((TextView) second.findViewById(R.id.tv_address)).getText().toString());
        // In pick mode the vg_function controls for edit and delete are hidden.
        assertEquals(View.GONE, second.findViewById(R.id.vg_function).getVisibility());

        // Tapping the second row puts its contact and address on the charge, moves it to to_pay,
        // stores the contact through SessionUtils and finishes with RESULT_OK.
        Market.click(second.findViewById(R.id.vg_address));
        Market.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        MarketChargeEntity addressed = Market.charge(charge.getId());
        assertEquals("李四", addressed.getContact());
        assertEquals("北京市北京市东城区二号", addressed.getAddress());
        assertEquals("to_pay", addressed.getStatusX());
        assertEquals("李四", SessionUtils.getReceiptContact(screen));
    }

    @Test
    public void withoutAnOrderThePickIsReturnedAndTheListEditsAndDeletes() {
        PhoneSession.login(server, "13800000001");
        ReceiptAddressEntity only = Market.addAddress("张三", "一号");
        // With chargeId 0, picking only stores the address id and closes.
        AddressActivity picker = Robolectric.buildActivity(AddressActivity.class, addresses(true, 0)).setup().get();
        RecyclerView pickList = picker.findViewById(R.id.empty_recycler_view);
        Market.waitFor(() -> pickList.getAdapter().getItemCount() == 1);
        Market.click(row(pickList, 0).findViewById(R.id.vg_address));
        // With no charge to update, the screen has finished by the time the click returns, without
        // any waiting.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(only.getId(), SessionUtils.getReceiptAddressId(picker));

        // as the me tab opens it
        AddressActivity screen = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.empty_recycler_view);
        Market.waitFor(() -> list.getAdapter().getItemCount() == 1);
        Market.listAtRest(screen);
        // iv_right opens EditAddressActivity with no address id, that is, for a new address.
        Market.click(screen.findViewById(R.id.iv_right));
        Intent create = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditAddressActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(0, create.getIntExtra("IntentAddressId", 0));

        // tv_edit passes the row's id, county and detail, so the edit screen starts filled in.
        Market.click(row(list, 0).findViewById(R.id.tv_edit));
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(only.getId(), edit.getIntExtra("IntentAddressId", 0));
        assertEquals("东城区", edit.<AreasEntity>getParcelableExtra("IntentCounty").getName());
        assertEquals("一号", edit.getStringExtra("IntentAddressDetail"));

        // Deleting the only address empties the list, resets the stored receipt address id to -1
        // and shows the click_add_address prompt in tv_retry.
        Market.click(row(list, 0).findViewById(R.id.tv_delete));
        Market.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(-1, SessionUtils.getReceiptAddressId(screen));
        assertEquals(screen.getString(R.string.click_add_address), ((TextView) screen.findViewById(R.id.tv_retry)).getText().toString());
    }

    @Test
    public void aLoggedOutUserIsAskedToLogInOrLeaves() {
        // Without a login the screen starts AccreditLoginActivity; the test waits for that start.
        AddressActivity screen = Robolectric.buildActivity(AddressActivity.class).setup().get();
        Market.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(AccreditLoginActivity.class.getName(), login.getComponent().getClassName());
        // Even a RESULT_OK answer carrying no data ends in the request_login_set_address toast and
        // the screen finishing.
        shadowOf(screen).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(screen.getString(R.string.request_login_set_address), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
