/*
 * Builds the form parameter maps sent with the app's api requests. Every builder starts from
 * common, which adds the app version and, while a session exists, its token; the named builders
 * then add their own fields, several by calling a narrower builder first, as buildChargeParams
 * extends buildPriceParams. Each call makes a fresh HashMap, so what one caller puts never reaches
 * another request, and a key put twice keeps only its last value.
 */
package app.network;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pelrorio.util.PlatformSdk;
import com.pelrorio.util.SessionUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Form parameters of the api requests. Every builder returns a new mutable map, so callers may
 * put their own fields into it.
 */
public class RequestParams {

    /**
     * The base map: {@code version} (app versionName) and, while logged in, {@code token}.
     */
    public static Map<String, Object> common(Context context) {
        // HashMap accepts null values, so a field put with null still becomes an entry with a null
        // value.
        Map<String, Object> params = new HashMap<>();
        try {
            // versionName is sent, not versionCode; flags 0 asks for no extra package data.
            params.put("version", context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // On a failed lookup the key is still sent, empty, so every request carries version.
            params.put("version", "");
        }
        // Guests send no token key at all rather than an empty one.
        if (SessionUtils.isLoggedIn(context)) {
            params.put("token", SessionUtils.getToken(context));
        }
        return params;
    }

    // names the callers use for the base map

    public static Map<String, Object> baseParams(Context context) {
        return common(context);
    }

    public static Map<String, Object> buildParams(Context context) {
        return common(context);
    }

    public static Map<String, Object> buildMarketParams(Context context) {
        return common(context);
    }

    public static Map<String, Object> createParams(Context context) {
        return common(context);
    }

    public static Map<String, Object> getCommonParams(Context context) {
        return common(context);
    }

    public static Map<String, Object> getBaseParams(Context context) {
        return common(context);
    }

    public static Map<String, Object> createSignedParams(Context context) {
        return common(context);
    }

    public static Map<String, Object> buildOptionsParams(Context context) {
        return common(context);
    }

    public static Map<String, Object> areaParams(Context context) {
        return common(context);
    }

    public static Map<String, Object> addressParams(Context context) {
        return common(context);
    }

    public static Map<String, Object> newParams(Context context) {
        return common(context);
    }

    public static Map<String, Object> createUserParams(Context context) {
        return common(context);
    }

    public static Map<String, Object> buildBaseParams(Context context) {
        return common(context);
    }

    public static Map<String, Object> buildCouponParams(Context context) {
        return common(context);
    }

    public static Map<String, Object> create(Context context) {
        return common(context);
    }

    public static Map<String, Object> newSignedParams(Context context) {
        return common(context);
    }

    public static Map<String, Object> createBaseParams(Context context) {
        return common(context);
    }

    // login: platform ("qq", "wechat" or the channel name) and the platform's account fields

    public static Map<String, Object> buildPlatformParams(Context context, String platform, PlatformSdk.UserInfo userInfo) {
        // userInfo must not be null; its optional fields are skipped when null, so a profile
        // without an avatar sends no avatar key.
        Map<String, Object> params = buildQuickLoginParams(context, platform, userInfo.getOpenId());
        putIfNotNull(params, "nickname", userInfo.getNickName());
        putIfNotNull(params, "avatar", userInfo.getHeaderImage());
        putIfNotNull(params, "access_token", userInfo.getAccessToken());
        return params;
    }

    /**
     * The smallest login map: common plus platform and open_id; buildPlatformParams and
     * buildUserInfoParams extend it.
     */
    public static Map<String, Object> buildQuickLoginParams(Context context, String platform, String openId) {
        Map<String, Object> params = common(context);
        params.put("platform", platform);
        params.put("open_id", openId);
        return params;
    }

    /**
     * The QQ profile JSON gives nickname, avatar (figureurl_qq_2, else figureurl_qq_1) and gender.
     */
    public static Map<String, Object> buildUserInfoParams(Context context, String platform, String openId, String accessToken, JSONObject profile) throws JSONException {
        Map<String, Object> params = buildQuickLoginParams(context, platform, openId);
        params.put("access_token", accessToken);
        // getString throws JSONException when nickname is missing, and the method passes it to the
        // caller; the other fields use opt methods and never throw.
        params.put("nickname", profile.getString("nickname"));
        // figureurl_qq_2 is tried first, then figureurl_qq_1; if both are absent, optString yields
        // an empty string.
        params.put("avatar", profile.optString("figureurl_qq_2", profile.optString("figureurl_qq_1")));
        // A missing gender is sent as an empty string.
        params.put("gender", profile.optString("gender"));
        return params;
    }

    // code: the WeChat auth code
    public static Map<String, Object> getAccreditLoginParams(Context context, String platform, String code) {
        Map<String, Object> params = common(context);
        params.put("platform", platform);
        params.put("code", code);
        return params;
    }

    // custom sign orders: customized_sign_id, and the suggestion / record JSON

    public static Map<String, Object> buildDetailParams(Context context, long orderId) {
        Map<String, Object> params = common(context);
        // orderId is boxed as a Long; the modify and record maps start from this one, so all three
        // send customized_sign_id.
        params.put("customized_sign_id", orderId);
        return params;
    }

    public static Map<String, Object> buildModifyParams(Context context, long orderId, String suggestion) {
        Map<String, Object> params = buildDetailParams(context, orderId);
        params.put("suggestion", suggestion);
        return params;
    }

    public static Map<String, Object> buildRecordParams(Context context, long orderId, String record) {
        Map<String, Object> params = buildDetailParams(context, orderId);
        params.put("record", record);
        return params;
    }

    /**
     * The parameters come in a different order than buildChargeParams passes its own, but both map
     * by name, so for example videoCount 2 always lands in satisfied_video_count and modifyTimes 3
     * in modify_times.
     */
    public static Map<String, Object> buildPriceParams(Context context, int scriptCount, int modifyTimes, int videoCount, int designerId, int payMethodId, int couponId) {
        Map<String, Object> params = common(context);
        params.put("script_count", scriptCount);
        params.put("modify_times", modifyTimes);
        params.put("satisfied_video_count", videoCount);
        params.put("sign_designer_id", designerId);
        params.put("pay_method_id", payMethodId);
        // coupon_id is always sent, as whatever int the caller passes, even without a coupon.
        params.put("coupon_id", couponId);
        return params;
    }

    public static Map<String, Object> buildChargeParams(Context context, String name, String requirement, int scriptCount, int videoCount, int modifyTimes, int designerId, int payMethodId, int couponId) {
        Map<String, Object> params = buildPriceParams(context, scriptCount, modifyTimes, videoCount, designerId, payMethodId, couponId);
        params.put("sign_name", name);
        params.put("requirement", requirement);
        return params;
    }

    // paging: page, count

    public static Map<String, Object> getSignListParams(Context context, int page, int count) {
        Map<String, Object> params = common(context);
        params.put("page", page);
        params.put("count", count);
        return params;
    }

    /**
     * Same map as getSignListParams under another name.
     */
    public static Map<String, Object> createPagedParams(Context context, int page, int count) {
        return getSignListParams(context, page, count);
    }

    // expert signs: expert_sign_id; is_video is the video flag ("2" with video, "1" without)

    public static Map<String, Object> getSignDetailParams(Context context, int expertSignId) {
        Map<String, Object> params = common(context);
        params.put("expert_sign_id", expertSignId);
        return params;
    }

    public static Map<String, Object> getPriceParams(Context context, int expertSignId, int couponId, String videoFlag) {
        // The flag stays a String, so the form value is exactly what the caller passes, such as
        // "2".
        Map<String, Object> params = getSignDetailParams(context, expertSignId);
        params.put("coupon_id", couponId);
        params.put("is_video", videoFlag);
        return params;
    }

    /**
     * Names the sign by user_sign_id and carries no coupon or video flag, unlike the expert sign
     * builders.
     */
    public static Map<String, Object> getAppendVideoParams(Context context, String payMethod, String requirement, int userSignId) {
        Map<String, Object> params = common(context);
        params.put("pay_method", payMethod);
        params.put("requirement", requirement);
        params.put("user_sign_id", userSignId);
        return params;
    }

    public static Map<String, Object> getChargeParams(Context context, String payMethod, int expertSignId, String userName, String requirement, String videoFlag, int couponId) {
        // Starts from the price map, so the charge sends the same expert_sign_id, coupon_id and
        // is_video that were priced, plus pay_method, user_name and requirement.
        Map<String, Object> params = getPriceParams(context, expertSignId, couponId, videoFlag);
        params.put("pay_method", payMethod);
        params.put("user_name", userName);
        params.put("requirement", requirement);
        return params;
    }

    // free (online) signs: sign_id, sign_name

    public static Map<String, Object> buildSignParams(Context context, int signId) {
        Map<String, Object> params = common(context);
        params.put("sign_id", signId);
        return params;
    }

    public static Map<String, Object> buildSignListParams(Context context, int signId, String signName) {
        // sign_name is put as given, even null, unlike the login fields that go through
        // putIfNotNull.
        Map<String, Object> params = buildSignParams(context, signId);
        params.put("sign_name", signName);
        return params;
    }

    /**
     * A null value leaves the key absent, and an entry put earlier under that key stays as it was.
     */
    private static void putIfNotNull(Map<String, Object> params, String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
