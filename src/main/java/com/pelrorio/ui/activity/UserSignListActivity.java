/*
 * Shows the signed-in user's saved signs in a vertical list. If the user has none, it shows an
 * empty view with a link to the design screen. After the base activity has built the views and the
 * adapter, loadData attaches the adapter and starts a network request. The request asks for page 1
 * with up to 100 entries and shows a loading dialog. The request callback is an inner class that
 * fills the adapter, picks which view to show and dismisses the dialog. On a socket timeout it
 * retries while its retry counter stays above zero.
 */
package com.pelrorio.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.SignApi;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.model.SignListResponse;
import com.pelrorio.ui.adapter.ExpertSignAdapterV2;
import com.pelrorio.ui.dialog.ProgressDialog;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.UmengUtils;

import java.net.SocketTimeoutException;
import java.util.Map;

import retrofit2.Call;

public class UserSignListActivity extends BaseActivity {
    private RecyclerView signRecyclerView;
    private ExpertSignAdapterV2 adapter;
    /**
     * Fixed at 1, so only the first page is ever requested.
     */
    private final int pageIndex = 1;
    /**
     * Created on the first request and reused afterwards; both callback paths dismiss it.
     */
    private ProgressDialog loadingDialog;
    private View noSignView;
    private View goDesignView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_signlist;
    }

    @Override
    protected void initViews() {
        noSignView = findViewById(R.id.ll_no_sign);
        signRecyclerView = findViewById(R.id.rv_sign);

        goDesignView = findViewById(R.id.tv_go_design);
        setClickListeners(goDesignView);
    }

    @Override
    protected void onStateReset() {
        // The adapter is built here and attached later in loadData, so loadData must not run
        // before this reset.
        adapter = new ExpertSignAdapterV2(context);
    }

    @Override
    protected void initTitleBar() {
        TextView signTitleView = findViewById(R.id.tv_left_title);
        signTitleView.setText(R.string.my_sign);

        View backView = findViewById(R.id.iv_left);
        View rightView = findViewById(R.id.iv_right);

        showViews(backView);
        invisibleViews(rightView);

        setClickListeners(backView);
    }

    @Override
    public void onClick(View view) {
        // Both branches leave this screen. Going to design opens MainActivity and then closes this
        // list, and any other id falls through to the base handler.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_go_design:
                startActivityClass(MainActivity.class);
                finish();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    protected void loadData() {
        signRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        signRecyclerView.setAdapter(adapter);
        requestData();
    }

    protected void requestData() {
        // The last argument, 100, is passed with the page index and is presumably the number of
        // entries per page.
        Map<String, Object> params = RequestParams.getSignListParams(context, pageIndex, 100);
        // onFinish in this callback starts the request rather than marking its end; the response
        // comes back on the callback later.
        new SignListCallback(context, params).onFinish();

        // The dialog is shown after the call is queued and only if none exists yet, so repeated
        // requests share one dialog.
        if(loadingDialog == null) {
            loadingDialog = DialogUtils.showLoadingDialog(context);
        }
    }

    private void showSigns(SignListResponse resp) {
        // Exactly one of the list or the empty view is made visible. The adapter gets the entries
        // either way, so an empty result leaves it with an empty list.
        if(resp.getResult().getUser_signs().size() > 0) {
            showViews(signRecyclerView);
        } else {
            showViews(noSignView);
        }
        adapter.setUserSigns(resp.getResult().getUser_signs());
    }

    private class SignListCallback extends BaseResponseCallback<SignListResponse> {

        SignListCallback(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            // Each call builds the service and queues a new request with the same parameters.
            // onFailure reuses this to retry.
            RetrofitFactory.createService(SignApi.class).getSignList(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<SignListResponse> call, @NonNull SignListResponse resp) {
            showSigns(resp);
            if(loadingDialog != null) {
                // Dismissing a dialog whose window is no longer attached can throw
                // IllegalArgumentException. The error is reported through UmengUtils instead of
                // crashing.
                if(loadingDialog.isShowing()) {
                    try {
                        loadingDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        UmengUtils.reportThrowable(context, e);
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<SignListResponse> call, Throwable t) {
            // Only timeouts are retried. With retryCount at 2, two timeouts lead to two more
            // attempts, and a third timeout falls through to the base handling.
            if (t instanceof SocketTimeoutException && retryCount > 0) {
                --retryCount;
                onFinish();
                return;
            }
            // After the base failure handling, the loading dialog is closed the same guarded way
            // as on success.
            super.onFailure(call, t);
            if(loadingDialog != null) {
                if(loadingDialog.isShowing()) {
                    try {
                        loadingDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        UmengUtils.reportThrowable(context, e);
                    }
                }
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
}
