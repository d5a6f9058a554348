/*
 * Collects per-script modification suggestions, or confirms a recording, for the scripts chosen on
 * the detail screen, then submits them for one order. The intent brings the order id, actionType
 * and the chosen scripts as JSON. onStateReset parses that JSON into scripts and seeds suggestions
 * with an empty string per script id. Each row's EditText writes into suggestions through a
 * SuggestionWatcher keyed by script id. The commit button turns suggestions into JSON and sends it
 * with SubmitRequest, which returns to MainActivity on success.
 */
package com.pelrorio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.CustomSignApi;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrorio.model.CustomSignRecordItem;
import com.pelrorio.model.CustomSuggestionItem;
import com.pelrorio.model.NormalActionResponse;
import com.pelrorio.model.SelectScripDesc;
import com.pelrorio.ui.adapter.BaseRecyclerAdapter;
import com.pelrorio.ui.adapter.ItemViewHolder;
import com.pelrorio.ui.dialog.ProgressDialog;
import com.pelrorio.util.ActivityUtils;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.UmengUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class CustomSignModifyActivity extends BaseActivity {
    private long orderId;
    private String scriptsJson;
    /**
     * 1 shows suggestion fields and submits suggestions, and 2 submits a recording. Any other
     * value, including the default 0, makes the commit button do nothing and titles the screen as
     * recording.
     */
    private int actionType;
    private View commitView;
    private RecyclerView recyclerView;
    /**
     * The parsed chosen scripts, one row each.
     */
    private List<SelectScripDesc> scripts = new ArrayList<>();
    /**
     * Maps each script id to its suggestion text. Its keys are the set of scripts submitted in
     * both modes, so duplicate ids in the JSON end up as one entry.
     */
    private Map<Integer, String> suggestions = new HashMap<>();

    private ProgressDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_modify;
    }

    @Override
    protected void initViews() {
        commitView = findViewById(R.id.tv_commit_modify);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_modify_suggestion);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        setClickListeners(commitView);
        BaseRecyclerAdapter<SelectScripDesc> adapter = new BaseRecyclerAdapter<>(scripts, new BaseRecyclerAdapter.ItemRenderer<SelectScripDesc>() {
            @Override
            public void bindItem(SelectScripDesc desc, ItemViewHolder holder, int position, int viewType) {
                SimpleDraweeView view = (SimpleDraweeView) holder.findView(R.id.sdv_script_modify);
                // The row image comes from the img value carried in the JSON from the detail
                // screen.
                view.setImageURI(Uri.parse(desc.getImg()));
                EditText et = (EditText) holder.findView(R.id.et_custom_suggestion);
                if (actionType == 1) {
                    et.setVisibility(View.VISIBLE);
                    // A recycled row drops the watcher of the script it showed before, and shows
                    // this script's text; the tag carries the watcher, which writes under this id.
                    if (et.getTag() != null) {
                        et.removeTextChangedListener((SuggestionWatcher) et.getTag());
                    }
                    // setText runs after the old watcher is removed and before the new one is
                    // added, so filling the field neither writes into another script's entry nor
                    // fires for this one. A null from the map shows an empty field.
                    et.setText(suggestions.get(desc.getId()));
                    SuggestionWatcher watcher = new SuggestionWatcher(desc.getId());
                    et.setTag(watcher);
                    et.addTextChangedListener(watcher);
                } else {
                    et.setVisibility(View.GONE);
                }
            }

            @Override
            public int getItemLayout(int viewType) {
                return R.layout.item_script_modify;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onStateReset() {
        // An empty or missing JSON leaves scripts as the initial empty list.
        if (!TextUtils.isEmpty(scriptsJson)) {
            Gson gson = new Gson();
            scripts = gson.fromJson(scriptsJson, new TypeToken<List<SelectScripDesc>>() {
            }.getType());
        }
        if (scripts != null && scripts.size() > 0) {
            for (int i = 0; i < scripts.size(); i++) {
                int id = scripts.get(i).getId();
                // Every script starts with an empty suggestion, so the commit check fails until
                // each row has text.
                suggestions.put(id, "");
            }
        }
    }

    @Override
    protected void initTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        if (actionType == 1) {
            titleView.setText("修改手稿");
        } else {
            titleView.setText("录制手稿");
        }
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        setClickListeners(findViewById(R.id.iv_left));
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        orderId = getIntent().getLongExtra("intent_custom_sign_order_id", 0);
        actionType = intent.getIntExtra("custom_action_type", 0);
        scriptsJson = intent.getStringExtra("custom_scripts_json");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                UmengUtils.logEvent(context,  UmengUtils.EventEnum.ClickModifyRecordBack);
                break;
            case R.id.tv_commit_modify:
                if (actionType == 1) {
                    UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickCommitModify);
                    // One empty suggestion blocks the whole submit with a toast, before any dialog
                    // or request.
                    for (Map.Entry<Integer, String> entry : suggestions.entrySet()) {
                        if (TextUtils.isEmpty(entry.getValue())) {
                            DialogUtils.showShortToastMessage(context, "修改建议不能为空");
                            return;
                        }
                    }
                    if(loadingDialog==null){
                        loadingDialog = DialogUtils.showLoadingDialogWithTitle(context,"请稍候...");
                    }
                    String suggestionJson = buildSuggestionJson();
                    Map<String, Object> params = RequestParams.buildModifyParams(context, orderId, suggestionJson);
                    new SubmitRequest(context, params,SubmitRequest.TYPE_MODIFY).onFinish();
                } else if (actionType == 2) {
                    UmengUtils.logEvent(context,UmengUtils.EventEnum.ClickCommitRecord);
                    if(loadingDialog==null){
                        loadingDialog = DialogUtils.showLoadingDialogWithTitle(context,"请稍候...");
                    }
                    String recordJson = buildRecordJson();
                    Map<String, Object> params = RequestParams.buildRecordParams(context, orderId, recordJson);
                    new SubmitRequest(context, params,SubmitRequest.TYPE_RECORD).onFinish();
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
     * Builds the record payload from the suggestion keys alone: one CustomSignRecordItem holding a
     * script_id per chosen script, in HashMap iteration order.
     */
    private String buildRecordJson() {
        List<CustomSignRecordItem> items = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : suggestions.entrySet()) {
            CustomSignRecordItem item = new CustomSignRecordItem();
            item.setScript_id(entry.getKey());
            items.add(item);
        }
        Gson gson = new Gson();
        return gson.toJson(items);
    }

    /**
     * Pairs each script id with its suggestion text as CustomSuggestionItem objects and serializes
     * the list as a JSON array.
     */
    private String buildSuggestionJson() {
        List<CustomSuggestionItem> items = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : suggestions.entrySet()) {
            CustomSuggestionItem item = new CustomSuggestionItem();
            item.setScript_id(entry.getKey());
            item.setSuggestion(entry.getValue());
            items.add(item);
        }
        Gson gson = new Gson();
        return gson.toJson(items);
    }

    /**
     * Callback for both submit calls: requestType picks the API method, and both use the service
     * built with MAX_TIMEOUT.
     */
    private class SubmitRequest extends BaseResponseCallback<NormalActionResponse> {
        private final int requestType;
        private final static int TYPE_MODIFY = 1;
        private final static int TYPE_RECORD = 2;

        SubmitRequest(Context context, Map<String, Object> params, int requestType) {
            super(context, params);
            this.requestType = requestType;
            // The negative count keeps the retryCount > 0 test in onFailure false, so a timed-out
            // submit is not re-sent and goes straight to the base failure handling.
            this.retryCount = -100;
        }

        @Override
        protected void onFinish() {
            if (requestType == TYPE_MODIFY) {
                CustomSignApi api = RetrofitFactory.createService(CustomSignApi.class, RetrofitFactory.MAX_TIMEOUT);
                api.addModifySuggestion(params).enqueue(this);
            } else if (requestType == TYPE_RECORD) {
                CustomSignApi api = RetrofitFactory.createService(CustomSignApi.class, RetrofitFactory.MAX_TIMEOUT);
                api.addScriptRecord(params).enqueue(this);
            }
        }

        @Override
        protected void onSuccess(Call<NormalActionResponse> call, @NonNull NormalActionResponse response) {
            if (loadingDialog != null) {
                try {
                    loadingDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    UmengUtils.reportThrowable(context,e);
                }
                loadingDialog = null;
            }
            DialogUtils.showShortToastMessage(context, "提交成功");
            // After success, this screen closes and MainActivity is opened.
            finish();
            ActivityUtils.startActivityToClass(context, MainActivity.class);
        }

        @Override
        public void onFailure(Call<NormalActionResponse> call, Throwable t) {
            if (t instanceof SocketTimeoutException && retryCount > 0) {
                retryCount--;
                onFinish();
                return;
            }
            super.onFailure(call, t);
            if (loadingDialog != null) {
                try {
                    loadingDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    UmengUtils.reportThrowable(context,e);
                }
                loadingDialog = null;
            }
        }
    }

    /**
     * One watcher per bound row, tied to the script id it was created for; every edit replaces
     * that id's entry with the field's full current text.
     */
    private class SuggestionWatcher implements TextWatcher {
        int scriptId;

        public SuggestionWatcher(int scriptId) {
            super();
            this.scriptId = scriptId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            suggestions.put(scriptId, s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
