/*
 * Sends the rating and comment collected by BaseCommentDialog for one user sign through the
 * SignApi addUserSignComment call. onSubmit enqueues the request and dismisses the dialog at once.
 * The callback then shows a message and, for praise, copies the comment and opens the app market,
 * using the stored context after the dialog is gone. Timeouts are resent while the callback's
 * retry count lasts.
 */
package com.pelrorio.ui.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.SignApi;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.model.ChargeResponse;
import com.pelrorio.util.ActivityUtils;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.StringUtils;

import java.net.SocketTimeoutException;
import java.util.Map;

import retrofit2.Call;

public class UserSignCommentDialog extends BaseCommentDialog {

    private int userSignId;

    public UserSignCommentDialog(Context context, int userSignId) {
        super(context);
        this.userSignId = userSignId;
    }

    @Override
    void onSubmit() {
        Map<String, Object> params = RequestParams.buildParams(context);
        // The id is sent as a string, while star_level goes as the int starLevel, for example 5
        // after praise.
        params.put("user_sign_id", String.valueOf(userSignId));
        params.put("content", comment == null ? "" : comment);
        params.put("star_level", starLevel);

        // onFinish enqueues the request, and the dialog closes below without waiting for the
        // response.
        new AddUserSignCommentCallback(context, params).onFinish();

        dismiss();
    }

    private class AddUserSignCommentCallback extends BaseResponseCallback<ChargeResponse> {

        AddUserSignCommentCallback(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            RetrofitFactory.createService(SignApi.class).addUserSignComment(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<ChargeResponse> call, @NonNull ChargeResponse response) {
            // Any other starLevel, such as STATE_IGNORE (0), shows nothing.
            if (starLevel == STATE_PRAISE) {
                StringUtils.copyToClipboard(context, comment);
                DialogUtils.showShortToast(context, R.string.rate_praise);
                ActivityUtils.openAppMarket(context, context.getPackageName());
            } else if (starLevel == STATE_BAD) {
                DialogUtils.showShortToast(context, R.string.appreciate_comment);
            }
        }

        @Override
        public void onFailure(Call<ChargeResponse> call, Throwable t) {
            // Retry on timeout while retries remain
            if (t instanceof SocketTimeoutException && retryCount > 0) {
                retryCount--;
                onFinish();
            } else {
                // Non-timeout failures, and the timeout that arrives after retries run out, go to
                // the base handler.
                super.onFailure(call, t);
            }
        }
    }
}
