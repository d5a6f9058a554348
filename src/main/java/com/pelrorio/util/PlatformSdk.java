/*
 * Abstract base for a platform integration in which every method has a default. Availability is
 * true; the install, login-support and logged-in checks are false; the channel name is empty.
 * Login, logout, lifecycle, order and payment calls do nothing. A subclass overrides what its
 * platform supports. Results go back through ResultListener and UserInfoCallback, which the
 * defaults never invoke.
 */
package com.pelrorio.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class PlatformSdk {

    /**
     * Builds a new mutable list of nine app-store package names, in a fixed order, on every call,
     * so one caller's changes do not reach another.
     */
    public List<String> getMarketPackages() {
        ArrayList<String> packages = new ArrayList<>();
        packages.add("com.oppo.market");
        packages.add("com.huawei.appmarket");
        packages.add("com.xiaomi.market");
        packages.add("com.tencent.android.qqdownloader");
        packages.add("com.baidu.appsearch");
        packages.add("com.qihoo.appstore");
        packages.add("com.wandoujia.phoenix2");
        packages.add("cn.goapk.market");
        packages.add("com.dragon.android.pandaspace");
        return packages;
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean isWeixinInstalled(Context context) {
        return false;
    }

    public boolean isQqInstalled(Context context) {
        return false;
    }

    public boolean supportsLogin() {
        return false;
    }

    /**
     * By default it neither logs in nor calls handler, so a caller waiting on it gets no callback.
     */
    public void login(Context context, UserInfoCallback handler) {

    }

    public void logout(Context context) {

    }

    public boolean isLoggedIn() {
        return false;
    }

    public String getChannelName() {
        return "";
    }

    public void onActivityResume(Activity activity) {

    }

    public void init(Application application) {

    }

    /**
     * This and the order and payment methods below never call listener by default. A caller that
     * relies on onSuccess or onError needs a subclass that overrides them.
     */
    public void submitOrder(Activity activity, ResultListener listener, String name, String requirement, int scriptCount, int videoCount, int modifyCount, int designerId, String paySymbol, int couponId) {

    }

    public void createOrder(Activity activity, ResultListener listener, boolean isAppendVideo, Map<String, Object> params) {

    }

    public void createPayment(Activity mActivity, ResultListener listener, Map<String, Object> params) {

    }

    public void queryPayment(Activity activity, ResultListener listener, Map<String, Object> params) {

    }

    public interface ResultListener {
        void onSuccess();

        void onError(int resultCode);
    }

    public interface UserInfoCallback {
        void onUserInfo(UserInfo userInfo);
    }

    /**
     * Inner, non-static class, so an instance needs an enclosing PlatformSdk, as in sdk.new
     * UserInfo(...). The constructor sets only openId, nickName and headerImage; every other field
     * stays null until its setter runs.
     */
    public class UserInfo {
        private String openId;
        private String nickName;
        private String headerImage;
        private String unionId;
        private String accessToken;
        private String gender;
        private String country;
        private String province;
        private String city;
        private String server;

        public UserInfo(String openId, String nickName, String headerImage) {
            this.openId = openId;
            this.nickName = nickName;
            this.headerImage = headerImage;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getHeaderImage() {
            return headerImage;
        }

        public void setHeaderImage(String headerImage) {
            this.headerImage = headerImage;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getServer() {
            return server;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public String getUnionId() {
            return unionId;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }
    }
}
