/*
 * Keeps the signed-in account and the chosen receipt address in one private SharedPreferences
 * file, with a static getter for each stored value. requireLogin and requireLoginFragment guard
 * actions that need an account: they either run the callback at once or start
 * AccreditLoginActivity for a result. saveLoginResult is what later makes isLoggedIn true. All
 * writes use apply, so later reads through the same preferences see them at once while the disk
 * write happens in the background.
 */
package com.pelrorio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.pelrorio.model.AccreditLoginResponse;
import com.pelrorio.model.ReceiptAddressEntity;
import com.pelrorio.ui.activity.AccreditLoginActivity;

/**
 * The login session and the chosen receipt address, kept in the private preferences file
 * "session". Logged in means a token is stored.
 */
public class SessionUtils {
    /**
     * Request code of the login screen started by requireLogin / requireLoginFragment.
     */
    public static final int REQUEST_LOGIN = 100;

    /**
     * Every key below lives in this one file, so a key added here is also wiped by logout.
     */
    private static final String PREFS_NAME = "session";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_OPEN_ID = "open_id";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_AVATAR = "avatar";

    /**
     * The receipt address is stored flat as four values, and saveReceiptAddress and
     * clearReceiptAddress change all four together.
     */
    private static final String KEY_RECEIPT_ADDRESS_ID = "receipt_address_id";
    private static final String KEY_RECEIPT_CONTACT = "receipt_contact";
    private static final String KEY_RECEIPT_PHONE = "receipt_phone";
    private static final String KEY_RECEIPT_ADDRESS = "receipt_address";

    /**
     * Called once the user is logged in.
     */
    public interface LoginCallback {
        void onLogin();
    }

    private static SharedPreferences prefs(Context context) {
        // The preferences are fetched on every call instead of being cached, so any Context works,
        // whether an Activity or a Fragment's context.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isLoggedIn(Context context) {
        // An empty string, the default when no token is stored, counts as logged out, so a login
        // answer with an empty token also leaves the user logged out.
        return !StringUtils.isEmpty(getToken(context));
    }

    /**
     * Logged in: calls back at once and returns true. Otherwise starts the login screen for result
     * ({@link #REQUEST_LOGIN}) and returns false; the caller continues in onActivityResult.
     */
    public static boolean requireLogin(Activity activity, LoginCallback callback) {
        if (isLoggedIn(activity)) {
            // The callback runs synchronously on the caller's thread before true is returned.
            callback.onLogin();
            return true;
        }
        // The callback is not kept on this path, so it never runs by itself after the login screen
        // closes.
        activity.startActivityForResult(new Intent(activity, AccreditLoginActivity.class), REQUEST_LOGIN);
        return false;
    }

    /**
     * As {@link #requireLogin}, with the login result delivered to the fragment.
     */
    public static boolean requireLoginFragment(Fragment fragment, LoginCallback callback) {
        // requireContext throws IllegalStateException when the fragment is not attached, so the
        // call must come while the fragment is attached.
        Context context = fragment.requireContext();
        if (isLoggedIn(context)) {
            callback.onLogin();
            return true;
        }
        // Starting the screen from the fragment makes the result arrive in
        // Fragment.onActivityResult and not only in the host activity.
        fragment.startActivityForResult(new Intent(context, AccreditLoginActivity.class), REQUEST_LOGIN);
        return false;
    }

    /**
     * Stores the account answered by a login call, under the platform it came from.
     */
    public static void saveLoginResult(Context context, AccreditLoginResponse.ResultBean result, String platform) {
        // result and its info must be non-null. A missing info throws NullPointerException before
        // apply, so nothing is written.
        AccreditLoginResponse.ResultBean.InfoBean info = result.getInfo();
        // All values go through one editor and one apply, so they change together.
        prefs(context).edit()
                .putString(KEY_TOKEN, info.getToken())
                .putString(KEY_PLATFORM, platform)
                .putString(KEY_OPEN_ID, info.getOpen_id())
                .putInt(KEY_USER_ID, info.getUser_id())
                .putString(KEY_PHONE, info.getPhone())
                .putString(KEY_NICKNAME, info.getNickname())
                .putString(KEY_AVATAR, info.getAvatar())
                .apply();
    }

    /**
     * Ends the session: the account and the chosen receipt address are removed.
     */
    public static void logout(Context context) {
        // clear() also removes the address keys, so getReceiptAddressId returns -1 after this.
        prefs(context).edit().clear().apply();
    }

    public static String getToken(Context context) {
        // The default is an empty string rather than null, so callers can test the result with
        // isEmpty or use it directly.
        return prefs(context).getString(KEY_TOKEN, "");
    }

    /**
     * The platform the session was logged in with ("qq", "wechat" or a channel name).
     */
    public static String getPlatform(Context context) {
        return prefs(context).getString(KEY_PLATFORM, "");
    }

    public static String getPhone(Context context) {
        return prefs(context).getString(KEY_PHONE, "");
    }

    public static String getUserNickName(Context context) {
        return prefs(context).getString(KEY_NICKNAME, "");
    }

    public static String getUserImage(Context context) {
        return prefs(context).getString(KEY_AVATAR, "");
    }

    public static void saveReceiptAddress(Context context, ReceiptAddressEntity address) {
        // An address whose id is -1 would read back as no address, because getReceiptAddressId
        // uses -1 for none.
        prefs(context).edit()
                .putInt(KEY_RECEIPT_ADDRESS_ID, address.getId())
                .putString(KEY_RECEIPT_CONTACT, address.getContact())
                .putString(KEY_RECEIPT_PHONE, address.getPhone())
                .putString(KEY_RECEIPT_ADDRESS, address.getAddress())
                .apply();
    }

    public static void clearReceiptAddress(Context context) {
        // Only the four address keys are removed, and the login stays, unlike logout.
        prefs(context).edit()
                .remove(KEY_RECEIPT_ADDRESS_ID)
                .remove(KEY_RECEIPT_CONTACT)
                .remove(KEY_RECEIPT_PHONE)
                .remove(KEY_RECEIPT_ADDRESS)
                .apply();
    }

    /**
     * The id of the chosen receipt address, -1 when none.
     */
    public static int getReceiptAddressId(Context context) {
        return prefs(context).getInt(KEY_RECEIPT_ADDRESS_ID, -1);
    }

    public static String getReceiptContact(Context context) {
        return prefs(context).getString(KEY_RECEIPT_CONTACT, "");
    }

    public static String getReceiptPhone(Context context) {
        return prefs(context).getString(KEY_RECEIPT_PHONE, "");
    }

    public static String getReceiptAddress(Context context) {
        return prefs(context).getString(KEY_RECEIPT_ADDRESS, "");
    }
}
