/*
 * Shows the account menu: refreshData fills the name and avatar from the stored session, and each
 * click handler logs an analytics event before opening a screen. The personal entries (user info,
 * expert and custom sign lists, market charge, address) pass their opener to
 * SessionUtils.requireLoginFragment, while the market grid, questions, about, praise and privacy
 * entries open without that gate. The praise entry also requests a coupon through the inner
 * PraiseCouponCallback when a user is logged in. The visibility and lifecycle overrides pair page
 * start and end calls so analytics time only while the fragment is both resumed and visible.
 */
package com.pelrorio.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.CouponApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrorio.model.CreateCouponResponse;
import com.pelrorio.ui.activity.AddressActivity;
import com.pelrorio.ui.activity.CustomSignListActivity;
import com.pelrorio.ui.activity.MarketChargeActivity;
import com.pelrorio.ui.activity.MarketGridActivity;
import com.pelrorio.ui.activity.QuestionsActivity;
import com.pelrorio.ui.activity.SettingActivity;
import com.pelrorio.ui.activity.UserInfoActivity;
import com.pelrorio.ui.activity.UserSignListActivity;
import com.pelrorio.util.ActivityUtils;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.SessionUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;

import java.net.SocketTimeoutException;
import java.util.Map;

import retrofit2.Call;

public class MySignFragment extends BaseFragment
{

    /**
     * Passed both as the page name to startPageName and endPageName and as the source tag of
     * logClick.
     */
    private final static String TAG = "MySignFragment";
    /**
     * Assigned by MySignFragment_ViewBinding and set back to null by its unbind, so it is only
     * usable while the binding is in place.
     */
    @BindView(R.id.tv_name)
    TextView nameView;
    @BindView(R.id.iv_header)
    SimpleDraweeView headerView;


    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_my_sign;
    }

    @Override
    protected void init()
    {

    }

    @Override
    protected void initViews()
    {
    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected void refreshData()
    {
        if (SessionUtils.isLoggedIn(context))
        {
            // An empty nickname falls back to the stored phone number, so the name view still
            // shows an identifier for a new account.
            if (StringUtils.isEmpty(SessionUtils.getUserNickName(context)))
                nameView.setText(SessionUtils.getPhone(context));
            else
                nameView.setText(SessionUtils.getUserNickName(context));
            // A res: URI built from the drawable's integer id lets the SimpleDraweeView load the
            // bundled placeholder through the same setImageURI path as a remote image.
            if (StringUtils.isEmpty(SessionUtils.getUserImage(context)))
                headerView.setImageURI(new Uri.Builder().scheme("res")
                        .path(String.valueOf(R.drawable.menu_account)).build());
            else
                headerView.setImageURI(Uri.parse(SessionUtils.getUserImage(context)));
        }
        else
        {
            // Both views are overwritten here too, so a previous user's name and picture don't
            // stay on screen once the session is gone.
            nameView.setText(R.string.user_not_login_tip);
            headerView.setImageURI(new Uri.Builder().scheme("res")
                    .path(String.valueOf(R.drawable.menu_account)).build());
        }
    }

    private void openUserInfo()
    {
        ActivityUtils.startActivityToClass(context, UserInfoActivity.class);
    }

    @OnClick({R.id.iv_header, R.id.tv_name})
    void onLogin()
    {
        UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Login);
        // The click is logged before the login check, so it is recorded whether or not the opener
        // passed here ever runs.
        SessionUtils.requireLoginFragment(self, () -> {
            openUserInfo();
        });
    }


    private void openUserSignList()
    {
        ActivityUtils.startActivityToClass(context, UserSignListActivity.class);
    }

    @OnClick(R.id.vg_expert_sign)
    void onExpertSign()
    {
        UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.ExpertCharge);
        SessionUtils.requireLoginFragment(self, () -> {
            openUserSignList();
        });
    }

    private void openCustomSignList()
    {
        ActivityUtils.startActivityToClass(context, CustomSignListActivity.class);
    }

    @OnClick(R.id.vg_custom_sign)
    void onCustomSign()
    {
        UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.CustomCharge);
        SessionUtils.requireLoginFragment(self, () -> {
            openCustomSignList();
        });
    }

    @OnClick(R.id.vg_market_entrance)
    void onMarketEntrance()
    {
        UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.MarketEntrance);
        // Unlike its neighbours, the market grid opens without going through requireLoginFragment.
        ActivityUtils.startActivityToClass(context, MarketGridActivity.class);
    }

    private void openMarketCharge()
    {
        ActivityUtils.startActivityToClass(context, MarketChargeActivity.class);
    }

    @OnClick(R.id.vg_market_charge)
    void onMarketCharge()
    {
        UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.MarketCharge);
        SessionUtils.requireLoginFragment(self, () -> {
            openMarketCharge();
        });
    }

    private void openAddress()
    {
        ActivityUtils.startActivityToClass(context, AddressActivity.class);
    }

    @OnClick(R.id.vg_market_address)
    void onAddress()
    {
        UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Address);
        SessionUtils.requireLoginFragment(self, () -> {
            openAddress();
        });
    }

    /**
     * 常见问题
     */
    @OnClick(R.id.vg_function_question)
    void onQuestion()
    {
        UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickMenuQuestion);
        Intent intent = new Intent(context, QuestionsActivity.class);
        // The page address travels as a string extra under this key, so the key must match what
        // QuestionsActivity reads.
        intent.putExtra("INTENT_WEBVIEW_URL",
                "https://www.app-site.example/web/question/?download=false&header_footer=false");
        launchActivity(intent);
    }

    /**
     * 关于我们
     */
    @OnClick(R.id.vg_function_about)
    void onAbout()
    {
        UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickMenuAboutUs);
        launchActivityClass(SettingActivity.class);
    }

    /**
     * 给我们好评
     */
    @OnClick(R.id.vg_function_praise)
    void onPraise()
    {
        UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickMenuPraise);
        // The store is opened for every user; only the coupon request below depends on being
        // logged in.
        ActivityUtils.openAppMarket(activity, context.getPackageName());
        if (SessionUtils.isLoggedIn(context))
        {
            Map<String, Object> params = RequestParams.buildCouponParams(context);
            // onFinish is what enqueues the getCoupon call with the callback itself as the
            // Retrofit listener, so constructing the callback alone sends nothing.
            new PraiseCouponCallback(context, params).onFinish();
        }
    }

    /**
     * 隐私政策
     */
    @OnClick(R.id.vg_function_privacy)
    void onPrivacy()
    {
        UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickMenuAboutUs);
        launchActivityClass(SettingActivity.class);
    }

    /**
     * Handles the coupon reply for the praise entry: success shows a toast and logs the reward
     * event, and failures go to the base handler.
     */
    class PraiseCouponCallback extends BaseResponseCallback<CreateCouponResponse>
    {

        PraiseCouponCallback(Context context, Map<String, Object> params)
        {
            super(context, params);
            // A negative count makes the retryCount > 0 test in onFailure false from the start, so
            // a timeout is handed to the base handler like any other failure instead of being
            // re-sent.
            this.retryCount = -100;
        }

        @Override
        protected void onFinish()
        {
            // Also serves as the retry path: onFailure calls it again to send a fresh call with
            // the same params.
            RetrofitFactory.createService(CouponApi.class).getCoupon(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<CreateCouponResponse> call,
                                 @NonNull CreateCouponResponse createCouponResponse)
        {
            DialogUtils.showShortToast(context, R.string.tip_get_coupon);
            UmengUtils.logEvent(context, UmengUtils.EventEnum.GetCouponsByPraise);
        }

        @Override
        public void onFailure(Call<CreateCouponResponse> call, Throwable t)
        {
            if (t instanceof SocketTimeoutException)
            {
                if (retryCount > 0)
                {
                    retryCount--;
                    onFinish();
                    return;
                }
            }
            super.onFailure(call, t);
        }
    }

    /**
     * 统计每个页面的停留时间
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // Reports only real changes while resumed; when not resumed, onResume and onPause do the
        // reporting, so a hint change on a paused fragment doesn't start a timer that no pause
        // would end.
        if (getUserVisibleHint() != isVisibleToUser && isResumed())
        {
            if (isVisibleToUser)
                UmengUtils.startPageName(TAG);
            else
                UmengUtils.endPageName(TAG);
        }
        // Runs after the comparison because getUserVisibleHint must still return the old value in
        // the check above.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Starts timing only when this page is the visible one, matching the check in onPause so
        // start and end calls stay paired.
        if (getUserVisibleHint())
            UmengUtils.startPageName(TAG);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (getUserVisibleHint())
            UmengUtils.endPageName(TAG);
    }

}
