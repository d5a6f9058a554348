/*
 * Shows the details of one custom-signature order as a two-column grid of scripts, and lets the
 * user pick scripts to modify or to record. loadData shows a loading dialog and starts
 * DetailRequest. Its onSuccess stores the order's process list and modify allowance, builds the
 * ScriptSelectAdapter and works out the two selection limits. The modify and record buttons switch
 * the footer to confirm/cancel and set the adapter's limit from actionType. Confirm serializes the
 * chosen scripts to JSON and hands them, with the order id and actionType, to
 * CustomSignModifyActivity; footer buttons do nothing until the first detail response has created
 * the adapter.
 */
package com.pelrorio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.CustomSignApi;

import com.braroro.fonttypefacedemo.R;
import com.google.gson.Gson;
import com.pelrorio.model.CustomSignDetail;
import com.pelrorio.model.SelectScripDesc;
import com.pelrorio.ui.adapter.ScriptSelectAdapter;
import com.pelrorio.ui.dialog.ProgressDialog;
import com.pelrorio.util.ActivityUtils;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;
import com.rey.material.widget.TextView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class CustomSignDetailActivity extends BaseActivity {
    /**
     * Order id read from the intent; it is 0 when the extra is absent, and it is sent as-is in the
     * detail request and passed on to the next screen.
     */
    private long orderId;
    /**
     * When true, the footer with the modify and record buttons is hidden and the adapter is told
     * to hide its footer too.
     */
    private boolean hideFooter;

    private RecyclerView recyclerView;
    private ScriptSelectAdapter scriptAdapter;

    private View editContainer;
    private TextView confirmView;
    private TextView cancelView;

    private View modifyRecordContainer;
    private View modifyView;
    private View recordView;

    private android.widget.TextView modifyTipView;
    /**
     * Modify allowance from the detail response; 0 turns off the used-up check in the modify
     * button.
     */
    private int modifyTimes;
    /**
     * Process entries of the order; their count minus one is compared with modifyTimes, and their
     * count plus one divides the script count when modifyLimit is computed.
     */
    private List<CustomSignDetail.ResultBean.ProcessBean> processes = new ArrayList<>();
    /**
     * actionType 1 修改 2 录制
     */
    private int actionType = 1;

    /* 修改时可选手稿数 */
    private int modifyLimit;
    /* 录制时可选手稿数 */
    private int recordLimit;

    /**
     * Non-null only while a detail request is in flight, so repeated loadData calls reuse one
     * dialog; it is set back to null when the request succeeds or finally fails.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_sign;
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rcv_detail);
        editContainer = findViewById(R.id.edit_container);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        cancelView = (TextView) findViewById(R.id.tv_cancel);

        modifyRecordContainer = findViewById(R.id.container_modify_record);
        modifyView = findViewById(R.id.tv_modify);
        recordView = findViewById(R.id.tv_record);
        modifyTipView = (android.widget.TextView) findViewById(R.id.tv_modify_tip);
        setClickListeners(confirmView, cancelView, modifyView, recordView);
        // Depends on hideFooter having been read from the intent already; while it is still false
        // the footer shows.
        findViewById(R.id.rl_footer).setVisibility(hideFooter ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initTitleBar() {
        android.widget.TextView title = (android.widget.TextView) findViewById(R.id.tv_title);
        title.setText(R.string.title_custom_sign_detail);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        setClickListeners(findViewById(R.id.iv_left));
    }

    @Override
    protected void getIntentData() {
        orderId = getIntent().getLongExtra("intent_custom_sign_order_id", 0);
        hideFooter = getIntent().getBooleanExtra("INTENT_IS_SHOW", false);
    }

    @Override
    protected void loadData() {
        if(loadingDialog==null){
            loadingDialog = DialogUtils.showLoadingDialogWithTitle(context,getString(R.string.pleas_wait));
        }
        Map<String, Object> params = RequestParams.buildDetailParams(context, orderId);
        // onFinish is what enqueues the request; the reply arrives in DetailRequest.onSuccess or
        // onFailure.
        new DetailRequest(context, params).onFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                UmengUtils.logEvent(context,UmengUtils.EventEnum.ClickCustomDetailBack);
                break;
            case R.id.tv_cancel:
                UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickCustomActionCancel);
                // Before the detail has loaded there is no adapter, so cancel only swaps the
                // footer back.
                if (scriptAdapter != null) {
                    modifyTipView.setText(R.string.select_script_to_modify_record);
                    scriptAdapter.clearSelected();
                }
                editContainer.setVisibility(View.GONE);
                modifyRecordContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_confirm:
                UmengUtils.logEvent(context,  UmengUtils.EventEnum.ClickCustomActionConfirm);
                if (scriptAdapter != null) {
                    Map<Integer, String> selected = scriptAdapter.getSelected();
                    // With nothing selected, the toast is shown, the footer stays in edit mode and
                    // nothing is sent.
                    if (selected == null || selected.size() == 0) {
                        DialogUtils.showShortToastMessage(context, "请选择手稿");
                        return;
                    } else {
                        int limit = scriptAdapter.getLimit();
                        // Selecting fewer than the limit only informs and does not block: with
                        // limit 3 and 1 selected, the toast says 2 more may be chosen, and the
                        // selection is still passed on below.
                        if (selected.size() < limit) {
                            if (actionType == 1){
                                DialogUtils.showShortToastMessage(context, StringUtils.formatMessage("您还可以选择修改", limit - selected.size(), "个手稿"));
                            }
                            else{
                                DialogUtils.showShortToastMessage(context, StringUtils.formatMessage("您还可以选择录制", limit - selected.size(), "个手稿"));
                            }

                        }
                        editContainer.setVisibility(View.GONE);
                        modifyRecordContainer.setVisibility(View.VISIBLE);
                        modifyTipView.setText(R.string.select_script_to_modify_record);
                        // The selection is read before clearSelected empties it below; swapping
                        // the two would send an empty string.
                        String selectedScriptsJson = buildSelectedJson(scriptAdapter.getSelected());
                        Intent intent = new Intent(context, CustomSignModifyActivity.class);
                        intent.putExtra("intent_custom_sign_order_id", orderId);
                        intent.putExtra("custom_action_type", actionType);
                        intent.putExtra("custom_scripts_json", selectedScriptsJson);
                        ActivityUtils.startActivityWithAnim(context, intent);
                        scriptAdapter.clearSelected();
                    }
                }
                break;
            case R.id.tv_modify:
                UmengUtils.logEvent(context,  UmengUtils.EventEnum.ClickCustomModify);
                if(processes!=null&&processes.size()>0){
                    // Modifying is refused once the processes beyond the first reach the
                    // allowance. With modifyTimes 2, three processes give 2 >= 2 and block, while
                    // two give 1 >= 2 and pass. A modifyTimes of 0 or an empty process list skips
                    // the check.
                    if(modifyTimes>0&&(processes.size()-1)>=modifyTimes){
                        DialogUtils.showShortToastMessage(context,"您的修改次数已经用完"+modifyTimes);
                        return;
                    }
                }
                if (scriptAdapter != null) {
                    editContainer.setVisibility(View.VISIBLE);
                    modifyRecordContainer.setVisibility(View.GONE);
                    actionType = 1;
                    scriptAdapter.setSelectLimit(modifyLimit);
                    scriptAdapter.enableSelection();
                    modifyTipView.setText(StringUtils.formatMessage("您还可以选择", modifyLimit, "个手稿来修改"));
                }
                break;
            case R.id.tv_record:
                UmengUtils.logEvent(context,  UmengUtils.EventEnum.ClickCustomRecord);
                // Recording has no allowance check; it only switches to edit mode with recordLimit
                // as the adapter limit.
                if (scriptAdapter != null) {
                    editContainer.setVisibility(View.VISIBLE);
                    modifyRecordContainer.setVisibility(View.GONE);
                    actionType = 2;
                    scriptAdapter.setSelectLimit(recordLimit);
                    scriptAdapter.enableSelection();
                    modifyTipView.setText(StringUtils.formatMessage("您还可以选择", recordLimit, "个手稿来录制"));
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.recordPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.recordResume(this);
    }

    /**
     * Turns the adapter's id-to-image map into a JSON array of SelectScripDesc objects, one per
     * entry in the map's iteration order. Null or empty input gives "", which
     * CustomSignModifyActivity treats as no scripts.
     */
    private String buildSelectedJson(Map<Integer, String> selectedScripts) {
        if (selectedScripts == null || selectedScripts.size() == 0) {
            return "";
        }
        List<SelectScripDesc> selected = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : selectedScripts.entrySet()) {
            SelectScripDesc desc = new SelectScripDesc();
            desc.setId(entry.getKey());
            desc.setImg(entry.getValue());
            selected.add(desc);
        }
        Gson gson = new Gson();
        return gson.toJson(selected);
    }

    /**
     * Callback for the detail call that also starts the call itself through onFinish, so a retry
     * just calls onFinish again with the same params.
     */
    private class DetailRequest extends BaseResponseCallback<CustomSignDetail> {

        DetailRequest(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            CustomSignApi api = RetrofitFactory.createService(CustomSignApi.class);
            api.getCustomSignDetail(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<CustomSignDetail> call, @NonNull CustomSignDetail response) {
            if(loadingDialog!=null){
                // An IllegalArgumentException from dismiss is reported instead of thrown, and the
                // field is cleared either way so the next loadData opens a fresh dialog.
                try {
                    loadingDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    UmengUtils.reportThrowable(context,e);
                }
                loadingDialog =null;
            }
            processes = response.getResult().getProcess();
            modifyTimes = response.getResult().getModify_times();
            // Each successful response replaces the adapter, dropping any selection held by the
            // previous one.
            scriptAdapter = new ScriptSelectAdapter(response);
            scriptAdapter.setHideFooter(hideFooter);
            scriptAdapter.setSelectListener(new ScriptSelectAdapter.SelectListener() {
                @Override
                public void onSelectionChanged(Map<Integer, String> selected) {
                    // When the selection empties, confirm is disabled and greyed, but the tip text
                    // keeps its last count.
                    if (selected.size() == 0) {
                        confirmView.setEnabled(false);
                        confirmView.setBackgroundResource(R.drawable.bg_button_gray);
                        confirmView.applyStyle(R.style.FlatColorButtonRippleStyle_Gray);
                    } else {
                        confirmView.setEnabled(true);
                        confirmView.setBackgroundResource(R.drawable.bg_button_orange);
                        confirmView.applyStyle(R.style.FlatColorButtonRippleStyle_Orange);
                        // The remaining count is the limit minus the selection size; for example,
                        // limit 5 with 2 selected shows 3.
                        modifyTipView.setText(StringUtils.formatMessage("您还可以选择", scriptAdapter.getLimit() - selected.size(), actionType == 1 ? "个手稿来修改" : "个手稿来录制"));
                    }
                }

                @Override
                public void onSelectionLimit(int limit) {
                    DialogUtils.showShortToastMessage(context, "选择手稿已达上限");
                }
            });
            recyclerView.setAdapter(scriptAdapter);
            final GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            recyclerView.setLayoutManager(layoutManager);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // view type 0 spans the whole row
                    if (scriptAdapter.getItemViewType(position) == 0) {
                        return layoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
            recordLimit = response.getResult().getSatisfied_video_count();
            int scriptCount = response.getResult().getScript_count();
            int processCount = response.getResult().getProcess().size() + 1;
            // Integer division shares the scripts between the first round and each process: 10
            // scripts with 1 process give 10 / 2 = 5. The divisor is at least 1.
            int oriLimit  =scriptCount/processCount;
            // The modify limit is the larger of the satisfied-video count and that share, for
            // example max(3, 5) = 5.
            modifyLimit  = Math.max(response.getResult().getSatisfied_video_count(),oriLimit);
            // Reapplies the limit for the current mode, so a response that arrives after a mode
            // button was pressed still gets the matching limit.
            if (actionType == 1) {
                scriptAdapter.setSelectLimit(modifyLimit);
            } else if (actionType == 2) {
                scriptAdapter.setSelectLimit(recordLimit);
            }
        }

        @Override
        public void onFailure(Call<CustomSignDetail> call, Throwable t) {
            // A timeout while retries remain re-sends the same request and leaves the loading
            // dialog up. Any other failure, or a timeout with no retries left, goes to the base
            // handling and closes the dialog.
            if(t instanceof SocketTimeoutException&&retryCount>0){
                retryCount--;
                onFinish();
                return;
            }
            super.onFailure(call, t);
            if(loadingDialog!=null){
                try {
                    loadingDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    UmengUtils.reportThrowable(context,e);
                }
                loadingDialog =null;
            }
        }

    }
}
