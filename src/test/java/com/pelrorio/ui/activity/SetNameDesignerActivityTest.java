/*
 * Opens SetNameDesignerActivity for a charge that already has a package and a model, as the charge
 * dispatcher does. It checks that the screen loads the order's package name, number, count and
 * total, and that submit is disabled until the name has non-blank text. Submitting stores the
 * trimmed name and the extra on the charge, moves its status from to_commit_name to to_address,
 * and opens AddressActivity for the same charge.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.model.MarketChargeEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import testing.Backend;
import testing.Market;
import testing.PhoneSession;

@RunWith(RobolectricTestRunner.class)
public class SetNameDesignerActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        // Every test here needs a logged-in session because the charge is created and read as that
        // user.
        PhoneSession.login(server, "13800000001");
    }

    private static String text(SetNameDesignerActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theNameIsSetForTheOrderWhichGoesOnToTheAddress() {
        // With both package and model set, the new charge starts in to_commit_name, the state this
        // screen handles.
        MarketChargeEntity charge = Market.createCharge("package_id", 1, "model_id", 1);
        assertEquals("to_commit_name", charge.getStatusX());
        // as ChargeDispatcher opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetNameDesignerActivity.class);
        intent.putExtra("IntentChargeId", charge.getId());
        SetNameDesignerActivity screen = Robolectric.buildActivity(SetNameDesignerActivity.class, intent).setup().get();
        Market.waitFor(() -> "签名全家福套餐".equals(text(screen, R.id.tv_name)));
        assertEquals(charge.getOrder_no(), text(screen, R.id.tv_charge_number));
        assertEquals("x1", text(screen, R.id.tv_count));
        assertEquals("159.00", text(screen, R.id.tv_total_price));
        assertFalse(screen.findViewById(R.id.tv_submit).isEnabled());

        ((EditText) screen.findViewById(R.id.et_input_name)).setText("  ");
        // Whitespace-only text keeps submit disabled, so blanks count as no name.
        assertFalse(screen.findViewById(R.id.tv_submit).isEnabled());
        ((EditText) screen.findViewById(R.id.et_input_name)).setText(" 张三 ");
        ((EditText) screen.findViewById(R.id.et_input_extra)).setText("行书");
        assertTrue(screen.findViewById(R.id.tv_submit).isEnabled());
        Market.click(screen.findViewById(R.id.tv_submit));
        Market.waitFor(screen::isFinishing);

        MarketChargeEntity named = Market.charge(charge.getId());
        // The name was entered with a space on each side and is stored trimmed.
        assertEquals("张三", named.getSign_name());
        assertEquals("行书", named.getExtra());
        // Submitting moves the charge to to_address, and the screen finishes after opening
        // AddressActivity with the charge id.
        assertEquals("to_address", named.getStatusX());
        Intent address = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), address.getComponent().getClassName());
        assertEquals(charge.getId(), address.getIntExtra("IntentChargeId", 0));
    }
}
