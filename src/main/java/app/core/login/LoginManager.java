/*
 * Forwards every login, order and payment call of the screens to the one PlatformSdk that init
 * stores, so no screen holds the channel SDK itself. The single instance is created eagerly, but
 * init must run before any other SDK method is used: each forwarding method dereferences sdk and
 * throws NullPointerException while it is unset. Session state comes from SessionUtils and the ad
 * flag from preferences, so isGuest, isAdEnabled and the constant switches work without the SDK.
 */
package app.core.login;

import android.app.Activity;
import android.content.Context;

import com.pelrorio.provider.C;
import com.pelrorio.util.PlatformSdk;
import com.pelrorio.util.SessionUtils;
import com.pelrorio.util.SpUtils;

import java.util.Map;

/**
 * Front of the channel SDK ({@link PlatformSdk}) that the Application sets with {@link #init}.
 */
public class LoginManager {
    /**
     * Created at class load, so getInstance never returns null; being public, the field can also
     * be read directly.
     */
    public static final LoginManager instance = new LoginManager();

    /**
     * Null until init runs; a second init replaces the SDK rather than adding to it.
     */
    private PlatformSdk sdk;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void init(PlatformSdk sdk) {
        this.sdk = sdk;
    }

    /**
     * The context argument is unused here; the answer comes from the SDK alone.
     */
    public boolean isAvailable(Context context) {
        return sdk.isAvailable();
    }

    public boolean isQqInstalled(Context context) {
        return sdk.isQqInstalled(context);
    }

    public String getPlatform() {
        return sdk.getChannelName();
    }

    /**
     * Custom signs are paid through the channel when it is Huawei's.
     */
    public boolean isHuaweiPay(Context context) {
        // The constant is compared first, so a null channel name gives false instead of throwing.
        return "huawei".equals(getPlatform()) && isAvailable(context);
    }

    public void requestUserInfo(Context context, PlatformSdk.UserInfoCallback callback) {
        sdk.login(context, callback);
    }

    /**
     * A user without an app session.
     */
    public boolean isGuest(Context context) {
        return !SessionUtils.isLoggedIn(context);
    }

    /**
     * Ends an app session made through the channel when the channel SDK no longer has its login.
     */
    public void checkLoginState(Activity activity) {
        // All four conditions must hold, checked left to right, so a session whose stored platform
        // differs from the channel name is never ended here. getChannelName must not return null,
        // since equals is called on it.
        if (sdk.supportsLogin() && !sdk.isLoggedIn()
                && SessionUtils.isLoggedIn(activity)
                && sdk.getChannelName().equals(SessionUtils.getPlatform(activity))) {
            SessionUtils.logout(activity);
        }
    }

    public void createOrder(Activity activity, PlatformSdk.ResultListener listener, boolean isAppendVideo, Map<String, Object> params) {
        sdk.createOrder(activity, listener, isAppendVideo, params);
    }

    public void submitPayment(Activity activity, PlatformSdk.ResultListener listener, Map<String, Object> params) {
        sdk.createPayment(activity, listener, params);
    }

    public void queryPayment(Activity activity, PlatformSdk.ResultListener listener, Map<String, Object> params) {
        sdk.queryPayment(activity, listener, params);
    }

    /**
     * The fields pass unchanged to sdk.submitOrder; this class builds no request itself.
     */
    public void payCustomSign(Activity activity, PlatformSdk.ResultListener listener, String name, String requirement, int scriptCount, int videoCount, int modifyCount, int designerId, String paySymbol, int couponId) {
        sdk.submitOrder(activity, listener, name, requirement, scriptCount, videoCount, modifyCount, designerId, paySymbol, couponId);
    }

    /**
     * The privacy agreement must be accepted before the splash ad loads.
     */
    public boolean isPrivacyRequired() {
        return true;
    }

    /**
     * Whether the splash skip button shrinks to its text; it keeps its laid-out size.
     */
    public boolean isSkipAdCompact() {
        return false;
    }

    /**
     * The server config's "is_advertisement" flag (stored by SplashActivity) is "true".
     */
    public boolean isAdEnabled() {
        return "true".equals(SpUtils.getString(C.getAppContext(), "is_advertisement"));
    }
}
