/*
 * Lets the user rate a charge as bad or praise, type a comment and send both through the MarketApi
 * commentCharge call. Picking a choice sets action and swaps the choice rows for the edit area,
 * and typing keeps comment up to date. onSubmit builds the request parameters and SubmitCallback
 * enqueues them, resending on socket timeouts while retries remain. On success the listener is
 * notified and the dialog closes; for praise the comment is also copied to the clipboard and the
 * app market is opened. The submitting flag blocks repeat sends, and only a final failure clears
 * it.
 */
package com.pelrorio.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.MarketApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.model.MarketChargeBaseEntity;
import com.pelrorio.model.MarketProductChargeResponse;
import com.pelrorio.util.ActivityUtils;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.StringUtils;

import java.net.SocketTimeoutException;
import java.util.Map;

import retrofit2.Call;

public class CommentV2Dialog extends Dialog {

    private Context context;
    @BindView(R.id.vg_ignore) View ignoreView;
    @BindView(R.id.vg_bad) View badView;
    @BindView(R.id.vg_praise) View praiseView;
    @BindView(R.id.vg_edit) View editView;
    @BindView(R.id.et_content) EditText contentView;
    @BindView(R.id.tv_submit) TextView submitView;

    private static final String ACTION_IGNORE = "Ignore";
    private static final String ACTION_BAD = "Bad";
    private static final String ACTION_PRAISE = "Praise";

    /**
     * Starts as ACTION_IGNORE and becomes ACTION_BAD or ACTION_PRAISE when a choice is picked. It
     * is sent as the "action" parameter and matched again in onSuccess.
     */
    private String action;
    private String comment;
    /**
     * Set while a submit is in flight, so a second tap sends nothing; a failure clears it.
     */
    private boolean submitting;
    /**
     * Supplies the value sent as "charge_id". It must be non-null by submit time, since onSubmit
     * calls getId on it.
     */
    private MarketChargeBaseEntity charge;
    /**
     * Notified after each successful submit, before the dialog closes. It must be non-null, since
     * onSuccess calls it without a check.
     */
    private OnSubmitListener listener;

    public interface OnSubmitListener {
        void onSubmitted();
    }

    public CommentV2Dialog(Context context, MarketChargeBaseEntity charge, OnSubmitListener listener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.action = ACTION_IGNORE;
        this.charge = charge;
        this.listener = listener;
    }

    @OnClick(R.id.vg_ignore)
    void onCancel() {
        // Closes the dialog without sending any request, unlike the other two choices.
        dismiss();
    }

    @OnClick(R.id.vg_bad)
    void onFeedback() {
        action = ACTION_BAD;

        ignoreView.setVisibility(View.GONE);
        badView.setVisibility(View.GONE);
        praiseView.setVisibility(View.GONE);

        contentView.setHint(R.string.bad_comment_hint);
        submitView.setText(R.string.go_feedback);
        editView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.vg_praise)
    void onPraise() {
        action = ACTION_PRAISE;

        ignoreView.setVisibility(View.GONE);
        badView.setVisibility(View.GONE);
        praiseView.setVisibility(View.GONE);

        contentView.setHint(R.string.praise_comment_hint);
        submitView.setText(R.string.good_comment);
        editView.setVisibility(View.VISIBLE);
    }

    @OnTextChanged(value = R.id.et_content, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onComment(CharSequence text) {
        // Trimmed on every edit, so leading and trailing spaces never reach the request.
        comment = text.toString().trim();
    }

    @OnClick(R.id.tv_submit)
    void onSubmit() {
        // Repeat taps while a request is pending return here. After a success the flag stays set,
        // because the dialog is dismissed anyway.
        if (submitting) {
            return;
        }
        submitting = true;
        // Starts from the shared market parameters and then adds the three fields this call needs.
        Map<String, Object> params = RequestParams.buildMarketParams(context);
        params.put("charge_id", charge.getId());
        // The rating chosen: ACTION_BAD or ACTION_PRAISE.
        params.put("action", action);
        // Null means the user never typed, so an empty string is sent in its place.
        params.put("comment", comment == null ? "" : comment);

        // In this callback type, onFinish is the method that enqueues the request, so calling it
        // here starts the send.
        new SubmitCallback(context, params).onFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment_layout);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);

        // Every creation starts on the choice screen, with the edit area hidden.
        ignoreView.setVisibility(View.VISIBLE);
        badView.setVisibility(View.VISIBLE);
        praiseView.setVisibility(View.VISIBLE);
        editView.setVisibility(View.GONE);
    }

    /**
     * Reads action, comment, listener and submitting from the enclosing dialog, so it sees the
     * values current when the response arrives. params and retryCount come from
     * BaseResponseCallback.
     */
    class SubmitCallback extends BaseResponseCallback<MarketProductChargeResponse> {

        SubmitCallback(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            RetrofitFactory.createService(MarketApi.class).commentCharge(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<MarketProductChargeResponse> call, @NonNull MarketProductChargeResponse response) {
            // A value matching neither case, such as ACTION_IGNORE, leaves the dialog open and
            // shows no message.
            switch (action) {
                case ACTION_BAD:
                    DialogUtils.showShortToast(context, R.string.rate_send_success);
                    listener.onSubmitted();
                    CommentV2Dialog.this.dismiss();
                    break;
                case ACTION_PRAISE:
                    // The comment is placed on the clipboard before openAppMarket runs.
                    StringUtils.copyToClipboard(context, comment);
                    DialogUtils.showShortToast(context, R.string.rate_praise);
                    listener.onSubmitted();
                    ActivityUtils.openAppMarket(context, context.getPackageName());
                    CommentV2Dialog.this.dismiss();
                    break;
            }
        }

        @Override
        public void onFailure(Call<MarketProductChargeResponse> call, Throwable t) {
            // Retry on timeout while retries remain
            if (t instanceof SocketTimeoutException && retryCount > 0) {
                // One retry is used per timeout, and the same params are resent. For example, with
                // retryCount 2, the first two timeouts resend and the third reaches the else
                // branch.
                retryCount--;
                onFinish();
            } else {
                super.onFailure(call, t);
                // Cleared only after the base failure handling has run, so submit can be tapped
                // again.
                submitting = false;
            }
        }
    }

    @Override public void show() {
        super.show();

        // Stretch the dialog to the screen width minus a margin
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            Point screenSize = new Point();
            window.getWindowManager().getDefaultDisplay().getSize(screenSize);
            // Same width rule as the choice dialogs: display width minus 100 pixels, floored at 0,
            // so 720 gives 620.
            layoutParams.width = Math.max(screenSize.x - 100, 0);
            getWindow().setAttributes(layoutParams);
        }
    }
}
