/*
 * Tests MarketPackageActivity's detail list and its buy flow, where each missing piece is asked
 * for and the buy then carries on without a second tap. A buy with no model picked shows a toast
 * and opens MarketModelChooseActivity with the package's models. A buy with no address opens
 * AddressActivity. Once that result comes back, the purchase resumes and reaches payment. The
 * server's last charge is then read back to check the package, model, name, address and to_pay
 * status.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braroro.fonttypefacedemo.R;
import com.google.gson.Gson;
import com.pelrorio.model.MarketChargeEntity;
import com.pelrorio.model.ModelEntity;
import com.pelrorio.model.ReceiptAddressEntity;
import com.pelrorio.util.SessionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.BackendServer;
import testing.Backend;
import testing.Market;
import testing.PhoneSession;

@RunWith(RobolectricTestRunner.class)
public class MarketPackageActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /**
     * The fixed 480x2400 layout after scrolling is what gives the requested position a view
     * holder; without it, findViewHolderForAdapterPosition returns null.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void packageShowsSaleGroupsAndGiftsAndIsBoughtAfterModelAndName() {
        PhoneSession.login(server, "13800000001");
        SessionUtils.saveReceiptAddress(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"id\":1,\"contact\":\"张三\",\"phone\":\"13800000000\",\"address\":\"北京市东城区一号\"}",
                ReceiptAddressEntity.class));
        // as MarketGridFragment's package tap builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketPackageActivity.class);
        intent.putExtra("IntentPackageId", 1);
        intent.putExtra("IntentUserSignId", 0);
        MarketPackageActivity pkg = Robolectric.buildActivity(MarketPackageActivity.class, intent).setup().get();
        RecyclerView list = pkg.findViewById(R.id.empty_recycler_view);
        // image, name, sale, options, groups, gifts, two titles with one image each
        Market.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("限时特惠", ((TextView) row(list, 2).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("159.00", ((TextView) pkg.findViewById(R.id.tv_price)).getText().toString());
        // Rows 4 and 5 each hold a nested list: two sale groups and one gift.
        RecyclerView groups = row(list, 4).findViewById(R.id.rv_container);
        assertEquals(2, groups.getAdapter().getItemCount());
        RecyclerView gifts = row(list, 5).findViewById(R.id.rv_container);
        assertEquals(1, gifts.getAdapter().getItemCount());

        // No model has been picked yet, so the buy stops at choose_sign_model and opens the
        // chooser with the package's two models.
        Market.click(pkg.findViewById(R.id.tv_buy));
        assertEquals(pkg.getString(R.string.choose_sign_model), ShadowToast.getTextOfLatestToast());
        Intent choose = shadowOf(pkg).getNextStartedActivity();
        assertEquals(MarketModelChooseActivity.class.getName(), choose.getComponent().getClassName());
        ArrayList<ModelEntity> models = choose.getParcelableArrayListExtra("IntentModelList");
        assertEquals(2, models.size());
        // The second model is handed back; it is saved as model 2 on the charge below.
        shadowOf(pkg).receiveResult(choose, android.app.Activity.RESULT_OK, new Intent().putExtra("IntentModel", models.get(1)));
        // the pick goes on with the purchase: the name is missing
        assertEquals(pkg.getString(R.string.please_input_name), ShadowToast.getTextOfLatestToast());
        assertEquals("牛角印章", ((TextView) row(list, 3).findViewById(R.id.tv_model)).getText().toString());

        ((EditText) row(list, 3).findViewById(R.id.et_name)).setText("张三");
        Market.click(pkg.findViewById(R.id.tv_buy));
        Market.waitFor(() -> shadowOf(pkg).peekNextStartedActivity() != null);
        assertEquals("fail", Market.pay(pkg));
        MarketChargeEntity charge = Market.charge(server.lastChargeId());
        assertEquals(1, charge.getPackageX());
        assertEquals(2, charge.getModel());
        assertEquals("张三", charge.getSign_name());
        // A failed payment leaves the charge in to_pay.
        assertEquals("to_pay", charge.getStatusX());
    }

    @Test
    public void aMissingAddressIsPickedAndTheBuyGoesOn() {
        PhoneSession.login(server, "13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketPackageActivity.class);
        intent.putExtra("IntentPackageId", 1);
        MarketPackageActivity pkg = Robolectric.buildActivity(MarketPackageActivity.class, intent).setup().get();
        RecyclerView list = pkg.findViewById(R.id.empty_recycler_view);
        Market.waitFor(() -> list.getAdapter().getItemCount() == 10);
        ((EditText) row(list, 3).findViewById(R.id.et_name)).setText("张三");
        Market.click(pkg.findViewById(R.id.tv_buy));
        Intent choose = shadowOf(pkg).getNextStartedActivity();
        ArrayList<ModelEntity> models = choose.getParcelableArrayListExtra("IntentModelList");
        shadowOf(pkg).receiveResult(choose, android.app.Activity.RESULT_OK, new Intent().putExtra("IntentModel", models.get(0)));
        // the pick brings the options row on the screen
        Market.waitFor(() -> list.findViewHolderForAdapterPosition(3) != null);

        // The address check runs after the model pick without another tap on tv_buy.
        assertEquals(pkg.getString(R.string.check_charge_to_address), ShadowToast.getTextOfLatestToast());
        Intent address = shadowOf(pkg).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), address.getComponent().getClassName());
        SessionUtils.saveReceiptAddress(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"id\":1,\"contact\":\"张三\",\"phone\":\"13800000000\",\"address\":\"北京市东城区一号\"}",
                ReceiptAddressEntity.class));
        // With an address now stored, this result shows it on the options row and continues the
        // purchase on its own.
        shadowOf(pkg).receiveResult(address, android.app.Activity.RESULT_OK, null);
        assertEquals("北京市东城区一号", ((TextView) row(list, 3).findViewById(R.id.tv_address)).getText().toString());
        assertEquals("张三", ((TextView) row(list, 3).findViewById(R.id.et_name)).getText().toString());
        // No buy tap follows; the payment start comes from the address result alone.
        Market.waitFor(() -> shadowOf(pkg).peekNextStartedActivity() != null);
        assertEquals("fail", Market.pay(pkg));
        assertEquals("北京市东城区一号", Market.charge(server.lastChargeId()).getAddress());
    }
}
