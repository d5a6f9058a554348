/*
 * Form for creating or editing a receipt address with contact, phone, a five-level area chain
 * (province, city, county, town, village) and a detail line. Area fields take no typing; touching
 * one requests that level's options from the server (with the parent level's id), shows them in a
 * picker, and confirming a pick clears every lower level and opens the next one. Text callbacks
 * keep contact, phone and detailAddress current and re-check whether submit is enabled. Submit
 * sends a create or update request depending on addressId, stores the returned address in the
 * session and closes the screen.
 */
package com.pelrorio.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.AddressApi;
import app.network.api.CommonApi;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.model.AddressResponse;
import com.pelrorio.model.AreaResponse;
import com.pelrorio.model.AreasEntity;
import com.pelrorio.util.ContextUtils;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.SessionUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;

import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class EditAddressActivity extends BaseActivity implements DialogInterface.OnClickListener {

    /**
     * Intent keys read in getIntentData; INTENT_CONNECT carries the contact name.
     */
    public static final String INTENT_ADDRESS_ID = "IntentAddressId";
    public static final String INTENT_PROVINCE = "IntentProvince";
    public static final String INTENT_CITY = "IntentCity";
    public static final String INTENT_COUNTY = "IntentCounty";
    public static final String INTENT_TOWN = "IntentTown";
    public static final String INTENT_VILLAGE = "IntentVillage";
    public static final String INTENT_CONNECT = "IntentConnect";
    public static final String INTENT_PHONE = "IntentPhone";
    public static final String INTENT_ADDRESS_DETAIL = "IntentAddressDetail";

    private final static String TAG = EditAddressActivity.class.getSimpleName();

    /**
     * Greater than 0 means an existing address is being edited; the default 0 means a new one.
     */
    private int addressId;

    private String contact;

    private String phone;

    private String detailAddress;

    /**
     * Prefills the detail field; the value sent on submit is detailAddress, which only the text
     * callback sets.
     */
    private String initialDetailAddress;

    /**
     * Chosen area per level; null means that level has no selection.
     */
    private AreasEntity provinceArea;

    private AreasEntity cityArea;

    private AreasEntity countyArea;

    private AreasEntity townArea;

    private AreasEntity villageArea;

    /**
     * The area field the current request and open picker write into.
     */
    private EditText currentAreaView;

    /**
     * Options of the latest area response; picker indexes point into this list.
     */
    private List<AreasEntity> areaList;

    // Request Area below permits only one time.
    private boolean areaLoading;

    @BindView(R.id.et_address)
    EditText addressView;

    @BindView(R.id.et_city)
    EditText cityView;

    @BindView(R.id.et_contact)
    EditText contactView;

    @BindView(R.id.et_county)
    EditText countyView;

    @BindView(R.id.et_phone)
    EditText phoneView;

    @BindView(R.id.et_province)
    EditText provinceView;

    @BindView(R.id.tv_submit)
    TextView submitView;

    @BindView(R.id.tv_title)
    TextView titleView;

    @BindView(R.id.et_town)
    EditText townView;

    @BindView(R.id.et_village)
    EditText villageView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void getIntentData() {
        Intent i = getIntent();
        addressId = i.getIntExtra(INTENT_ADDRESS_ID, 0);
        provinceArea = i.getParcelableExtra(INTENT_PROVINCE);
        cityArea = i.getParcelableExtra(INTENT_CITY);
        countyArea = i.getParcelableExtra(INTENT_COUNTY);
        townArea = i.getParcelableExtra(INTENT_TOWN);
        villageArea = i.getParcelableExtra(INTENT_VILLAGE);
        contact = i.getStringExtra(INTENT_CONNECT);
        phone = i.getStringExtra(INTENT_PHONE);
        initialDetailAddress = i.getStringExtra(INTENT_ADDRESS_DETAIL);
    }

    @Override
    protected void initViews() {
        // Removing the key listener stops typing, so these fields get text only from the picker.
        provinceView.setKeyListener(null);
        cityView.setKeyListener(null);
        countyView.setKeyListener(null);
        townView.setKeyListener(null);
        villageView.setKeyListener(null);

        submitView.setText(addressId > 0 ?
                R.string.update_market_address : R.string.new_market_address);
        if (provinceArea != null) {
            provinceView.setText(provinceArea.getName());
        }

        if (cityArea != null) {
            cityView.setText(cityArea.getName());
        }

        if (countyArea != null) {
            countyView.setText(countyArea.getName());
        }

        if (townArea != null) {
            townView.setText(townArea.getName());
        }

        if (villageArea != null) {
            villageView.setText(villageArea.getName());
        }

        if (contact != null) {
            contactView.setText(contact);
        }

        if (phone != null) {
            phoneView.setText(phone);
        }

        if (initialDetailAddress != null) {
            addressView.setText(initialDetailAddress);
        }

        // Runs once after prefilling so an edit with complete data starts with submit enabled.
        updateSubmitState();
    }

    @Override
    protected void onStateReset() {
        areaLoading = false;
    }

    @Override
    protected void initTitleBar() {
        titleView.setText(addressId > 0 ?
                R.string.update_market_address : R.string.new_market_address);
    }

    @OnTextChanged(value = R.id.et_address, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onAddress(CharSequence text) {
        // Trimming means whitespace-only input counts as empty and keeps submit disabled.
        detailAddress = text.toString().trim();
        updateSubmitState();
    }

    @OnTouch({R.id.et_province, R.id.et_city, R.id.et_county, R.id.et_town, R.id.et_village})
    boolean onArea(EditText view) {
        if (!areaLoading) {
            ContextUtils.hideSoftInput(context, view);
            // A touch on a level whose parent is unset is redirected upward; e.g. touching town
            // with only province chosen walks town, county, city and opens the city picker.
            currentAreaView = findParentAreaView(view);
            Map<String, Object> params = RequestParams.areaParams(context);
            // Province falls through with no parent_id, so the request returns top-level areas.
            switch (currentAreaView.getId()) {
                case R.id.et_city:
                    params.put("parent_id", provinceArea.getId());
                    break;
                case R.id.et_county:
                    params.put("parent_id", cityArea.getId());
                    break;
                case R.id.et_town:
                    params.put("parent_id", countyArea.getId());
                    break;
                case R.id.et_village:
                    params.put("parent_id", townArea.getId());
                    break;
            }
            // onFinish is what enqueues the area call; the picker appears later in onSuccess.
            new AreaListTask(context, params).onFinish();
            areaLoading = true;
        }
        // Returning false leaves the touch unconsumed.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation; this activity is the dialog's listener.
        DialogUtils.showConfirmDialog(context, R.string.discard_changes,
                R.string.discard_changes_tip, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the screen for whatever button value the dialog passes in which.
        finish();
    }

    @OnTextChanged(value = R.id.et_contact, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onContact(CharSequence text) {
        contact = text.toString().trim();
        updateSubmitState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.recordPause(this);
    }

    @OnTextChanged(value = R.id.et_phone, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onPhone(CharSequence text) {
        phone = text.toString().trim();
        updateSubmitState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.recordResume(this);
    }

    @OnClick(R.id.tv_submit)
    void onSubmit() {
        Map<String, Object> params = RequestParams.addressParams(context);
        params.put("contact", contact);
        params.put("phone", phone);
        // Province and city are required here; county, town and village are sent only when chosen.
        if (provinceArea == null || cityArea == null) {
            DialogUtils.showLongToast(context, R.string.no_area_tip);
            return;
        }
        params.put("province_id", provinceArea.getId());
        params.put("city_id", cityArea.getId());
        if (countyArea != null) {
            params.put("county_id", countyArea.getId());
        }
        if (townArea != null) {
            params.put("town_id", townArea.getId());
        }
        if (villageArea != null) {
            params.put("village_id", villageArea.getId());
        }
        params.put("detail", detailAddress);
        // A positive addressId selects the update call and adds address_id; otherwise a create
        // call is sent.
        if (addressId > 0) {
            params.put("address_id", addressId);
            new SubmitAddressTask(context, params, SubmitAddressTask.TYPE_UPDATE).onFinish();
        } else {
            new SubmitAddressTask(context, params, SubmitAddressTask.TYPE_CREATE).onFinish();
        }
    }

    private void updateSubmitState() {
        // Enabled only with a non-empty contact, a phone accepted by StringUtils.isPhoneNumber,
        // province, city and county chosen and a non-empty detail; town and village are optional.
        boolean enable = contact != null && contact.length() >= 1;
        enable = enable && phone != null && StringUtils.isPhoneNumber(phone);
        enable = enable && provinceArea != null && cityArea != null && countyArea != null;
        enable = enable && detailAddress != null && detailAddress.length() >= 1;
        submitView.setEnabled(enable);
        submitView.setBackgroundResource(
                enable ? R.drawable.bg_button_orange : R.drawable.bg_button_gray);
    }

    /**
     * The switch has no breaks on purpose: each case falls through to null every lower level, e.g.
     * clearing countyView also nulls town and village. Each given view's text is emptied.
     */
    private void clearAreas(EditText... views) {
        for (EditText view : views) {
            switch (view.getId()) {
                case R.id.et_province:
                    provinceArea = null;
                case R.id.et_city:
                    cityArea = null;
                case R.id.et_county:
                    countyArea = null;
                case R.id.et_town:
                    townArea = null;
                case R.id.et_village:
                    villageArea = null;
            }
            view.setText("");
        }
    }

    // Walks up to the first level whose parent area is already chosen.
    private EditText findParentAreaView(EditText view) {
        switch (view.getId()) {
            case R.id.et_city:
                return provinceArea == null ? findParentAreaView(provinceView) : view;
            case R.id.et_county:
                return cityArea == null ? findParentAreaView(cityView) : view;
            case R.id.et_town:
                return countyArea == null ? findParentAreaView(countyView) : view;
            case R.id.et_village:
                return townArea == null ? findParentAreaView(townView) : view;
            default:
                return provinceView;
        }
    }

    /**
     * Stores the area for that field's level; a null area empties the field text.
     */
    private void setAreaForView(EditText view, AreasEntity area) {
        switch (view.getId()) {
            case R.id.et_city:
                cityArea = area;
                break;
            case R.id.et_county:
                countyArea = area;
                break;
            case R.id.et_province:
                provinceArea = area;
                break;
            case R.id.et_town:
                townArea = area;
                break;
            case R.id.et_village:
                villageArea = area;
                break;
        }
        // Display text comes from toString here, while initViews uses getName.
        view.setText(area == null ? "" : area.toString());
    }

    /**
     * Loads one level's options and shows them in a picker bound to AreaPickerListener.
     */
    class AreaListTask extends BaseResponseCallback<AreaResponse> {

        AreaListTask(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            RetrofitFactory.createService(CommonApi.class)
                    .getArea(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<AreaResponse> call, @NonNull AreaResponse response) {
            // A null list shows no picker.
            areaList = response.getResult().getAreas();
            if (areaList != null) {
                AreaPickerListener listener = new AreaPickerListener();
                OptionsPickerBuilder builder = new OptionsPickerBuilder(context, listener);
                builder.setOptionsSelectChangeListener(listener);
                builder.addOnCancelClickListener(listener);
                // Taps outside don't dismiss the picker, so it closes through confirm or cancel,
                // both of which clear areaLoading.
                builder.setOutSideCancelable(false);
                OptionsPickerView<AreasEntity> picker = builder.build();
                picker.setPicker(areaList);
                picker.show();
            }
        }

        @Override
        public void onFailure(Call<AreaResponse> call, Throwable t) {
            // Only timeouts are retried, each retry using up one of retryCount; e.g. with 2 left,
            // up to two resends before the base failure handling runs.
            if (t instanceof SocketTimeoutException && retryCount > 0) {
                retryCount--;
                onFinish();
            } else {
                super.onFailure(call, t);
            }
        }
    }

    class AreaPickerListener
            implements OnOptionsSelectListener, OnOptionsSelectChangeListener, View.OnClickListener {

        // Shows the area currently picked.
        @Override
        public void onOptionsSelectChanged(int options1, int options2, int options3) {
            // Live scrolling previews the pick in the field; the bounds check skips indexes
            // outside areaList.
            if (options1 < areaList.size()) {
                setAreaForView(currentAreaView, areaList.get(options1));
            }
        }

        // Confirms the picked area, clears the lower levels and opens the next one.
        @Override
        public void onOptionsSelect(int options1, int options2, int options3, View v) {
            // Cleared first so the onArea call below can start the next level's request.
            areaLoading = false;
            setAreaForView(currentAreaView, areaList.get(options1));
            currentAreaView.setText(areaList.get(options1).toString());
            // Village is the last level, so confirming it opens no further picker.
            switch (currentAreaView.getId()) {
                case R.id.et_province:
                    clearAreas(cityView, countyView, townView, villageView);
                    onArea(cityView);
                    break;
                case R.id.et_city:
                    clearAreas(countyView, townView, villageView);
                    onArea(countyView);
                    break;
                case R.id.et_county:
                    clearAreas(townView, villageView);
                    onArea(townView);
                    break;
                case R.id.et_town:
                    clearAreas(villageView);
                    onArea(villageView);
                    break;
            }
            updateSubmitState();
        }

        @Override
        public void onClick(View v) {
            // Cancel empties the current level and releases the request guard.
            areaLoading = false;
            setAreaForView(currentAreaView, null);
            // The levels below it are emptied too, as choosing a level does, and submit follows.
            List<EditText> levels = Arrays.asList(provinceView, cityView, countyView, townView, villageView);
            // E.g. with county current, indexOf gives 2 and subList(3, 5) clears town and village;
            // with province current, every lower level is cleared.
            clearAreas(levels.subList(levels.indexOf(currentAreaView) + 1, levels.size()).toArray(new EditText[0]));
            updateSubmitState();
        }
    }

    class SubmitAddressTask extends BaseResponseCallback<AddressResponse> {

        /**
         * Selects which endpoint onFinish calls; any other value sends nothing.
         */
        private static final int TYPE_CREATE = 1;

        private static final int TYPE_UPDATE = 2;

        private final int requestType;

        SubmitAddressTask(Context context, Map<String, Object> params, int type) {
            super(context, params);
            requestType = type;
        }

        @Override
        protected void onFinish() {
            switch (requestType) {
                case TYPE_CREATE:
                    // Uses the service created with RetrofitFactory.MAX_TIMEOUT for both create
                    // and update.
                    RetrofitFactory.createService(AddressApi.class,
                            RetrofitFactory.MAX_TIMEOUT).addReceiptAddress(params)
                            .enqueue(this);
                    break;
                case TYPE_UPDATE:
                    RetrofitFactory.createService(AddressApi.class,
                            RetrofitFactory.MAX_TIMEOUT).updateReceiptAddress(params)
                            .enqueue(this);
                    break;
            }
        }

        @Override
        protected void onSuccess(Call<AddressResponse> call, @NonNull AddressResponse response) {
            // The saved address comes from the server response, not from the form fields.
            SessionUtils.saveReceiptAddress(context, response.getResult().getReceipt_address());
            EditAddressActivity.this.activity.finish();
        }

        @Override
        public void onFailure(Call<AddressResponse> call, Throwable t) {
            // Timeouts are retried while retryCount lasts; other failures go to the base handling.
            if (t instanceof SocketTimeoutException && retryCount > 0) {
                retryCount--;
                onFinish();
            } else {
                super.onFailure(call, t);
            }
        }
    }
}
