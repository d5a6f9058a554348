/*
 * Shows a list of pay-method rows, makes visible only the channels the server reports, and returns
 * the user's choice to the caller. loadData builds request params and sends the channel-list
 * request through ChannelListCallback.onFinish. Its onSuccess shows each reported row and, if the
 * caller passed a method in INTENT_PAY_METHOD, marks that method selected. Tapping the "wx" or
 * "alipay" row stores the choice in payMethod, logs a ClickPayMethodItem event and finishes with
 * RESULT_OK and the same INTENT_PAY_METHOD extra. The "qq" and tel-fare rows only log an event and
 * show a toast.
 */
package com.pelrorio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.PayApi;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.model.ChannelListResponse;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class PayMethodListActivity extends BaseActivity {
    /**
     * Rows that ChannelListCallback.onSuccess sets visible, one per channel key it recognises.
     */
    private View wxRow, alipayRow, telFareRow, qqRow;
    /**
     * Method key, either the caller's value or "wx"/"alipay" after a tap; it is also the value
     * sent back in the result extra.
     */
    private String payMethod;
    /**
     * Icon and check views of the two selectable methods; updatePaySelection switches their
     * selected state as pairs.
     */
    private View alipayIcon, wxIcon, alipayCheck, wxCheck;

    @Override
    protected void initViews() {
        wxRow = findViewById(R.id.rl_pay_by_wx);
        alipayRow = findViewById(R.id.rl_pay_by_alipay);
        telFareRow = findViewById(R.id.rl_pay_by_tel_fare);

        alipayIcon = findViewById(R.id.img_pay_method_alipay);
        wxIcon = findViewById(R.id.img_pay_method_wx);

        alipayCheck = findViewById(R.id.img_check_alipay);
        wxCheck = findViewById(R.id.img_check_wx);
        qqRow = findViewById(R.id.rl_pay_by_qq);
        // The qq and tel-fare rows also get listeners, so a tap on them can show the "not yet
        // available" toast instead of doing nothing.
        setClickListeners(wxRow, alipayRow, telFareRow, qqRow);
    }

    @Override
    protected void initTitleBar() {
        TextView centerText = (TextView) findViewById(R.id.tv_left_title);
        centerText.setText("选择支付方式");
        // Only the right icon is hidden; the left arrow iv_left is routed to onClick.
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        setClickListeners(findViewById(R.id.iv_left));
    }

    @Override
    public void onClick(View v) {
        // One map serves every branch; the qq and tel-fare cases fill in their own method value,
        // log it and return before the shared logging below.
        Map<String, String> map = new HashMap<>();
        switch (v.getId()) {
            // For "wx" and "alipay" the selection is drawn, and the code after the switch then
            // returns it at once.
            case R.id.rl_pay_by_wx:
                payMethod = "wx";
                updatePaySelection("wx");
                break;
            case R.id.rl_pay_by_alipay:
                payMethod = "alipay";
                updatePaySelection("alipay");
                break;
            case R.id.rl_pay_by_qq:
                map.put("method", "qq_wallet");
                UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.ClickPayMethodItem, map);
                DialogUtils.showShortToastMessage(context, "暂时未开通QQ支付");
                return;
            case R.id.rl_pay_by_tel_fare:
                map.put("method", "tel_fare");
                UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.ClickPayMethodItem, map);
                DialogUtils.showShortToastMessage(context, "暂时未开通话费支付");
                return;
            case R.id.iv_left:
                finish();
        }
        // Reached after a break; for example, tapping the alipay row logs method=alipay and sends
        // back INTENT_PAY_METHOD=alipay with RESULT_OK.
        map.put("method", payMethod);
        UmengUtils.logEventWithMap(context, UmengUtils.EventEnum.ClickPayMethodItem, map);
        Intent intent = new Intent();
        intent.putExtra("INTENT_PAY_METHOD", payMethod);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Marks both the icon and the check of the chosen method and clears the other pair. A key
     * other than "wx" or "alipay", such as "qq", leaves all four views unchanged.
     */
    private void updatePaySelection(String paymethod) {
        switch (paymethod) {
            case "wx": {
                alipayIcon.setSelected(false);
                wxIcon.setSelected(true);
                alipayCheck.setSelected(false);
                wxCheck.setSelected(true);
                break;
            }
            case "alipay": {
                alipayIcon.setSelected(true);
                wxIcon.setSelected(false);
                alipayCheck.setSelected(true);
                wxCheck.setSelected(false);
                break;
            }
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

    @Override
    protected void loadData() {
        // Plain params from createParams, not the signed variant.
        Map<String, Object> map = RequestParams.createParams(context);
        // Calling onFinish is what enqueues the request; the reply arrives later in onSuccess or
        // onFailure.
        new ChannelListCallback(context, map).onFinish();
    }

    @Override
    protected void getIntentData() {
        // This is null when the caller passes no extra. The preselection in
        // ChannelListCallback.onSuccess is then skipped.
        payMethod = getIntent().getStringExtra("INTENT_PAY_METHOD");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_method_list;
    }

    /**
     * Reads payMethod and the row fields of the enclosing activity, so it must only run after
     * initViews has found the rows.
     */
    private class ChannelListCallback extends BaseResponseCallback<ChannelListResponse> {

        ChannelListCallback(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            // Enqueues this object as the Retrofit callback. onFailure calls it again to resend
            // the same params.
            RetrofitFactory.createService(PayApi.class).getChannelList(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<ChannelListResponse> call, @NonNull ChannelListResponse response) {
            List<String> channelList = response.getResult().getChannel_list();
            // A null or empty list is routed to onFailure with a plain Throwable. That Throwable
            // is not a timeout, so no retry happens and the error toast is shown.
            if (channelList != null && channelList.size() > 0) {
                for (String channel : channelList) {
                    // Unrecognised channel strings are skipped. The server key "sms" maps to the
                    // tel-fare row.
                    switch (channel) {
                        case "wx": {
                            wxRow.setVisibility(View.VISIBLE);
                            break;
                        }
                        case "alipay": {
                            alipayRow.setVisibility(View.VISIBLE);
                            break;
                        }
                        case "sms": {
                            telFareRow.setVisibility(View.VISIBLE);
                            break;
                        }
                        case "qq": {
                            qqRow.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
                if (StringUtils.isEmpty(payMethod)) {
                    return;
                }
                // Applies the caller's preselected method once the rows are known.
                updatePaySelection(payMethod);
            } else {
                onFailure(call, new Throwable("no pay method"));
            }
        }

        @Override
        public void onFailure(Call<ChannelListResponse> call, Throwable t) {
            // Only a SocketTimeoutException is retried, and each retry uses up one retryCount.
            // With retryCount at 2, for example, two more attempts are made before the toast
            // appears.
            if (t instanceof SocketTimeoutException) {
                if (retryCount > 0) {
                    retryCount--;
                    onFinish();
                    return;
                }
            }
            super.onFailure(call, t);
            DialogUtils.showShortToastMessage(context, "没有合适的支付方式，请重新进入");
        }
    }
}
