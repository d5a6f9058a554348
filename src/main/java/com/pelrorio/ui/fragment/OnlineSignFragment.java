/*
 * Builds the online design screen: a 12-column grid whose first page comes from a chain of two
 * requests and whose later pages are recommended user signs. A first-page load asks for the sign
 * list, stores the returned signs, backgrounds and selected sign, then requests the image for that
 * sign and the typed name, and hands everything to OnlineSignAdapterV2. Later pages map the
 * fragment's page counter to a zero-based recommend page and either replace or append the
 * adapter's user signs. The adapter calls back for selection, name edits, design and saving;
 * design taps are throttled by a two-second cooldown, and saving and the banner ad go through
 * runtime permission checks.
 */
package com.pelrorio.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.FreeSignApi;
import app.network.api.SignApi;

import butterknife.BindView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.layout.PelroRioGridLayoutManager;
import com.pelrorio.model.OnlineSignImageResponse;
import com.pelrorio.model.OnlineSignResponse;
import com.pelrorio.model.RecommendSignListV2Response;
import com.pelrorio.model.UserSignShowEntity;
import com.pelrorio.provider.C;
import com.pelrorio.ui.adapter.OnlineSignAdapterV2;
import com.pelrorio.util.BannerAds;
import com.pelrorio.util.BitmapUtils;
import com.pelrorio.util.ContextUtils;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.SpUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;
import com.qq.e.ads.banner2.UnifiedBannerView;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 在线设计
 */
@RuntimePermissions
public class OnlineSignFragment extends EmptyRecyclerFragment
        implements OnlineSignAdapterV2.OnlineSignListener{

    private final static String TAG="OnlineSignFragment";
    /**
     * Filled by OnlineSignCallback and read when the image reply arrives, so the two requests of
     * one load share these fields instead of passing the data along.
     */
    private List<OnlineSignResponse.ResultEntity.SignEntity> signList;
    private List<OnlineSignResponse.ResultEntity.BackgroundEntity> backgroundList;
    private OnlineSignResponse.ResultEntity.SignEntity sign;
    /**
     * Sent in the first-page request, then overwritten by the id of the sign the server returns;
     * onSignSelected also sets it.
     */
    private int signId = 0;
    /**
     * Updated by onNameChanged as the user types; onSign refuses to request while it is empty.
     */
    private String signName = "";
    /**
     * Cooldown flag: onSign clears it and resetSignCooldown sets it again two seconds later.
     */
    private boolean canSign;
    /**
     * Ad container; loadAd shows it and adds a banner, and a refused phone-state permission hides
     * it.
     */
    @BindView(R.id.adView)
    FrameLayout mAdView;
    @Override
    protected int getLayoutId() {
        return R.layout.online_sign_empty_recycle_view;
    }

    @Override
    protected void init() {
        signList = new ArrayList<>();
        // Starts open so the first design tap is accepted.
        canSign = true;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new OnlineSignAdapterV2(context, this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Twelve spans let the adapter mix item widths, for example a span of 4 gives three items
        // per row and 6 gives two.
        GridLayoutManager layoutManager = new PelroRioGridLayoutManager(this.context, 12);
        layoutManager.setSpanSizeLookup(new SignSpanSizeLookup());
        return layoutManager;
    }

    /**
     * Asks the adapter for each position's width; before an adapter is attached every item takes
     * all 12 spans.
     */
    class SignSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            if (emptyRecyclerView.getAdapter() != null) {
                OnlineSignAdapterV2 adapter = (OnlineSignAdapterV2) emptyRecyclerView.getAdapter();
                return adapter.getSpanSize(position);
            }
            return 12;
        }
    }

    @Override
    protected void requestData() {
        // The first page loads sign data for the current signId; any other page loads the
        // recommend list.
        if (currentPage == firstPage) {
            Map<String, Object> params = RequestParams.buildSignParams(context, signId);
            new OnlineSignCallback(context, params).onFinish();
        } else {
            Map<String, Object> params = RequestParams.buildBaseParams(context);
            // Maps the page counter to a zero-based recommend page: counter 2 sends page 0 and
            // counter 3 sends page 1, while Math.max keeps any lower counter at 0.
            params.put("page", Math.max(0,currentPage-1 - 1));
            params.put("count", 10);
            new RecommendSignCallback(context, params).onFinish();
        }

        super.requestData();
    }

    /**
     * First step of a design load; on success it starts OnlineSignImageCallback, so the grid is
     * filled only after both replies have arrived.
     */
    class OnlineSignCallback extends BaseResponseCallback<OnlineSignResponse> {
        OnlineSignCallback(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            RetrofitFactory.createService(FreeSignApi.class).
                    getOnlineSignList(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<OnlineSignResponse> call, @NonNull OnlineSignResponse dataListResponse) {
            signList = dataListResponse.getResult().getSign_list();
            backgroundList = dataListResponse.getResult().getBackground_list();
            sign = dataListResponse.getResult().getSign();

            // The server's sign replaces the selected id, so both the image request and the next
            // first-page load use it.
            signId = sign.getId();
            // This local copy shadows the field; an empty name is sent as an empty string.
            String signName = StringUtils.isNotEmpty(OnlineSignFragment.this.signName) ?
                        OnlineSignFragment.this.signName : "";
            Map<String, Object> params = RequestParams.buildSignListParams(context, signId, signName);
            new OnlineSignImageCallback(context, params).onFinish();
        }

        @Override
        public void onFailure(Call<OnlineSignResponse> call, Throwable t) {
            // Timeouts are re-sent with the same params while retryCount stays positive, one count
            // per retry; other errors and spent retries reach the base handler and then
            // onLoadError.
            if (t instanceof SocketTimeoutException) {
                if (retryCount > 0) {
                    retryCount--;
                    onFinish();
                    return;
                }
            }
            super.onFailure(call, t);
            onLoadError(t.getLocalizedMessage());
        }
    }

    /**
     * Second step of a design load: fetches the image for the chosen sign and name, then fills the
     * adapter.
     */
    class OnlineSignImageCallback extends BaseResponseCallback<OnlineSignImageResponse> {

        OnlineSignImageCallback(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            RetrofitFactory.createService(FreeSignApi.class).
                    getOnlineSignImage(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<OnlineSignImageResponse> call,
                                 @NonNull final OnlineSignImageResponse signImageResponse) {
            if (emptyRecyclerView.getAdapter() != null) {
                final OnlineSignAdapterV2 adapter =
                        (OnlineSignAdapterV2) emptyRecyclerView.getAdapter();
                // Posted to the list's message queue so setData and finishLoading run on the main
                // thread after the reply.
                emptyRecyclerView.post(() -> bindImage(signImageResponse, adapter));
                // The scroll is queued on the main looper one second after the bind was posted, so
                // the bind runs first.
                new Handler(Looper.getMainLooper()).postDelayed(()-> scrollToTop(),1000);
            }
        }

        private void bindImage(OnlineSignImageResponse signImageResponse,
                               OnlineSignAdapterV2 adapter) {
            String image = signImageResponse.getResult().getImage();
            // setData receives the lists stored by OnlineSignCallback together with this image,
            // and finishLoading ends the loading state only once the adapter has them.
            adapter.setData(sign, image, signList, backgroundList);
            finishLoading();
        }

        private void scrollToTop() {
            emptyRecyclerView.smoothScrollToPosition(0+1);
        }

        @Override
        public void onFailure(Call<OnlineSignImageResponse> call, Throwable t) {
            if (t instanceof SocketTimeoutException) {
                if (retryCount > 0) {
                    retryCount--;
                    onFinish();
                    return;
                }
            }
            super.onFailure(call, t);
            onLoadError(t.getLocalizedMessage());
        }
    }

    /**
     * Loads recommended user signs for every page after the first.
     */
    class RecommendSignCallback extends BaseResponseCallback<RecommendSignListV2Response> {

        RecommendSignCallback(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            RetrofitFactory.createService(SignApi.class).
                    getRecommendSignV2(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<RecommendSignListV2Response> call,
                                 @NonNull final RecommendSignListV2Response recommendSignListResponse) {
            if (emptyRecyclerView.getAdapter() != null) {
                final OnlineSignAdapterV2 adapter =
                        (OnlineSignAdapterV2) emptyRecyclerView.getAdapter();
                List<UserSignShowEntity> data = recommendSignListResponse.getResult().getUser_sign();
                // Counter 2 is the first recommend page, so its data replaces any earlier list
                // instead of appending, and reloading it doesn't duplicate entries.
                if(currentPage==2){
                    adapter.setUserSigns(data);
                    finishLoadMore();
                }else{
                    // An empty later page ends paging through finishLoadMoreWithNoMoreData.
                    if(data.size()>0) {
                        adapter.appendUserSigns(data);
                        finishLoadMore();
                    }
                    else{
                        finishLoadMoreWithNoMoreData();
                    }
                }
            } else {
                // Without an adapter there is nowhere to put the data, so only the loading state
                // is ended.
                finishLoading();
            }
        }



        @Override
        public void onFailure(Call<RecommendSignListV2Response> call, Throwable t) {
            if (t instanceof SocketTimeoutException) {
                if (retryCount > 0) {
                    retryCount--;
                    onFinish();
                    return;
                }
            }
            super.onFailure(call, t);
            onLoadError(t.getLocalizedMessage());
        }
    }

    /**
     * Runs only once both permissions are granted; initViews starts the request through
     * OnlineSignPermissions.requestPhoneStatePermission.
     */
    @NeedsPermission({Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void loadAd() {
        UnifiedBannerView bv = new UnifiedBannerView(activity,
                "YOUR_AD_APP_ID",
                "YOUR_AD_POS_ID",
                new BannerAds.BannerAdListener(context,TAG));
        bv.setRefresh(30);
        mAdView.setVisibility(View.VISIBLE);
        mAdView.addView(bv);
        bv.loadAD();
    }

    /**
     * A permanent refusal hides the ad slot, shows the permission dialog and logs the result as
     * "never ask again".
     */
    @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onReadPhoneStateNeverAskAgain() {
        mAdView.setVisibility(View.GONE);
        DialogUtils.showPermissionDialog(context);
        HashMap<String, String> paramsMap = new HashMap<>(4);
        paramsMap.put("result", "never ask again");
        UmengUtils.logResultWithMap(context, TAG,
                UmengUtils.EventEnum.Permission, paramsMap);
    }

    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onReadPhoneStateDenied() {
        // A plain denial hides the ad slot, shows a toast and logs "denied".
        mAdView.setVisibility(View.GONE);
        DialogUtils.showShortToast(context, R.string.grant_permission_detail);
        HashMap<String, String> paramsMap = new HashMap<>(4);
        paramsMap.put("result", "denied");
        UmengUtils.logResultWithMap(context, TAG, UmengUtils.EventEnum.Permission, paramsMap);
    }

    /**
     * The storage handlers leave the ad slot alone, since they follow a save attempt and not the
     * ad request.
     */
    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageNeverAskAgain() {
        DialogUtils.showPermissionDialog(context);
        HashMap<String, String> paramsMap = new HashMap<>(4);
        paramsMap.put("result", "never ask again");
        UmengUtils.logResultWithMap(context, TAG,
                UmengUtils.EventEnum.Permission, paramsMap);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageDenied() {
        DialogUtils.showShortToast(context, R.string.grant_permission_detail);
        HashMap<String, String> paramsMap = new HashMap<>(4);
        paramsMap.put("result", "denied");
        UmengUtils.logResultWithMap(context, TAG,
                UmengUtils.EventEnum.Permission, paramsMap);
    }

    /**
     * 保存图片
     *
     * @param bitmap the bitmap
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void saveBitmap(Bitmap bitmap) {
        // The name is a hash of the current millisecond with .png appended, so saves made in
        // different milliseconds get different file names.
        String hashName = StringUtils.toHashName(String.valueOf(System.currentTimeMillis()));
        String fileName = StringUtils.appendSuffix(hashName, ".png");
        File file = BitmapUtils.saveToFilesDir(context, bitmap, fileName);
        // Both the toast and the logged result are taken from file.exists(), so the user sees the
        // same outcome that is recorded.
        DialogUtils.showShortToast(context,
                file.exists() ? R.string.save_success : R.string.save_fail);
        HashMap<String, String> paramsMap = new HashMap<>(4);
        paramsMap.put("result", file.exists() ? "save success" : "save failed");
        UmengUtils.logResultWithMap(context, TAG,
                UmengUtils.EventEnum.Save, paramsMap);
    }

    @Override
    public void onSaveBitmap(Bitmap bitmap) {
        // Saving goes through OnlineSignPermissions, which receives the bitmap.
        OnlineSignPermissions.requestStoragePermission(this, bitmap);
    }

    @Override
    public void onSignSelected(int signId) {
        // A selection triggers a design at once, under the same cooldown as a direct tap.
        this.signId = signId;
        onSign();
    }

    @Override
    public void onNameChanged(String signName) {
        this.signName = signName;
    }

    @Override
    public void onSign() {
        // Example: a tap at 0 ms with a name requests the first page and closes the gate; a tap at
        // 1500 ms is refused and schedules its own reset for 3500 ms; the first reset at 2000 ms
        // reopens the gate. A tap with an empty name also closes the gate.
        if (canSign) {
            if (StringUtils.isNotEmpty(signName)) {
                ContextUtils.hideKeyboard(context, getView());
                // Resetting to the first page makes requestData take the sign-list branch.
                currentPage = firstPage;
                requestData();
            } else {
                DialogUtils.showLongToast(context, R.string.input_chinese_name_three);
            }
            canSign = false;
        } else {
            // The toast tells the user they are designing too fast and should take a break.
            Toast.makeText(C.appContext,"设计的太快了，休息下",Toast.LENGTH_SHORT).show();
        }
        // Every call, whether accepted or refused, schedules a reset; new Handler() binds to the
        // looper of the calling thread.
        new Handler().postDelayed(() -> resetSignCooldown(), 2000);
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // Logs the page counter as it stands after the base class has handled the pull.
        HashMap<String, Object> paramsMap = new HashMap<>(4);
        paramsMap.put("page", currentPage);
        paramsMap.put("pages", StringUtils.toPageString(currentPage));
        UmengUtils.logPullWithObjectMap(context,TAG,
                UmengUtils.EventEnum.LoadMore,paramsMap);
    }

    private void resetSignCooldown(){
        canSign = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results are passed to OnlineSignPermissions along with the request code.
        OnlineSignPermissions.onPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 统计每个页面的停留时间
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports only real changes while resumed; at other times onResume and onPause start and
        // end the page timer.
        if (getUserVisibleHint() != isVisibleToUser && isResumed()) {
            if (isVisibleToUser)
                UmengUtils.startPageName(TAG);
            else
                UmengUtils.endPageName(TAG);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint())
            UmengUtils.startPageName(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint())
            UmengUtils.endPageName(TAG);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Zeroes any margins the layout gives the list.
        ViewGroup.LayoutParams lp = emptyRecyclerView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(0, 0, 0, 0);
            emptyRecyclerView.setLayoutParams(lp);
        }
        // Ads are requested only when the stored flag is exactly "true"; a missing value compares
        // as false.
        if("true".equals(SpUtils.getString(context,"is_advertisement"))){
            OnlineSignPermissions.requestPhoneStatePermission(this);
        }

    }
}
