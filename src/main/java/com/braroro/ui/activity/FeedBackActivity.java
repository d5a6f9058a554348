/*
 * Runs a feedback screen with a list of toggleable questions, a free-text box and a submit button.
 * onStateReset builds a six-entry Boolean list and hands the same list to FeedBackAdapter. A list
 * item click flips one entry and redraws the rows from that shared state. On submit, at least one
 * entry must be checked. The activity then fills a FeedBackRequest with the text, the checked
 * indices, device language, model, OS release and app version code, and shows a success toast.
 */
package com.braroro.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;
import com.braroro.model.FeedBackRequest;
import com.braroro.ui.adapter.FeedBackAdapter;
import com.braroro.util.DeviceUtils;
import com.pelrorio.ui.activity.BaseActivity;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.UmengUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description：用户反馈界面
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText et_content;
    private ListView lv_content;
    private List<Boolean> checked;
    private FeedBackAdapter adapter;
    private FeedBackRequest info;
    private PackageInfo packageInfo;

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void onStateReset() {
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // One flag per question row. The adapter and onItemClick index this list by row position,
        // so it needs an entry for every item of R.array.feedback_ques.
        checked = new ArrayList<Boolean>(Arrays.asList(false, false, false, false, false, false));
        info = new FeedBackRequest();
        // The adapter keeps this same list rather than a copy, so toggles made here appear after
        // notifyDataSetChanged.
        adapter = new FeedBackAdapter(FeedBackActivity.this, checked);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_feedback);
    }

    @Override
    protected void initViews() {
        et_content = (EditText) findViewById(R.id.et_content);
        lv_content = (ListView) findViewById(R.id.lv_content);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        lv_content.setAdapter(adapter);
        lv_content.setOnItemClickListener(this);
    }

    protected void refreshData() {

    }

    // -----------------------------------------------
    // 控件事件区域
    // -----------------------------------------------

    /**
     * 友盟统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so Umeng can time the visit.
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                feedBack();
                // The event is logged even when feedBack returns early because nothing is checked.
                UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickSendBad);
                break;
            default:
                // Any other id goes to BaseActivity; iv_left is bound to finish by BaseActivity itself.
                super.onClick(view);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each click inverts one flag, so clicking a row twice clears it again.
        checked.set(position, !checked.get(position));
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取选择的结果
     */
    public String getcheckResult() {
        // Concatenates the indices of the checked rows with no separator; for example, rows 0, 2
        // and 5 checked give "025", and none checked give "".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < checked.size(); i++) {
            if (checked.get(i)) {
                sb.append(i);
            }
        }
        return sb.toString();
    }

    //用户反馈
    private void feedBack() {
        // An empty result means no row is checked.
        if (TextUtils.isEmpty(getcheckResult())) {
            DialogUtils.showShortToast(context, R.string.no_select_rate);
            return;
        } else {
            info.setFeed_time(System.currentTimeMillis());
            info.setFeed_content(et_content.getText().toString());
            info.setFeed_checked(getcheckResult());
            info.setPhone_lang(DeviceUtils.getLanguage(context));
            info.setPhone_type(Build.MODEL);
            info.setSystem_info(Build.VERSION.RELEASE);
            // The numeric version code is stored as a string.
            info.setPackVersion(packageInfo.versionCode + "");
        }
        DialogUtils.showShortToast(context, R.string.rate_send_success);
    }

}
