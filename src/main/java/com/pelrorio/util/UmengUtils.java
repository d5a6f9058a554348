/*
 * Wraps the Umeng analytics SDK. initUmeng configures and initializes it with C.appContext, and
 * the other static methods forward page, pause/resume, error and custom-event calls to
 * MobclickAgent. Events are named by the string an EventEnum constant carries or by a raw string.
 * The dialog, click, pull, result, page-select and permission families build a composite name from
 * a prefix, a caller-given source and an EventEnum string. String maps go to onEvent and object
 * maps to onEventObject. ShareResultListener turns share callbacks into success, error or cancel
 * events.
 */
package com.pelrorio.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.pelrorio.provider.C;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UmengUtils {
    private static final String TAG = "UmengUtils";

    /**
     * Call once, before any other method here. C.appContext must already be set.
     */
    public static void initUmeng() {
        //关闭自带的log
        UMConfigure.setLogEnabled(false);
        //初始化
        UMConfigure.init(C.appContext, "YOUR_UMENG_APPKEY", "mi_32", UMConfigure.DEVICE_TYPE_PHONE, "");
        //选用AUTO页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        //开启过程信息采集
        UMConfigure.setProcessEvent(true);

        //设置日志场景类型
        MobclickAgent.setScenarioType(C.appContext, MobclickAgent.EScenarioType.E_UM_NORMAL);

        //开启错误日志统计
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    /**
     * 页面结束统计
     */
    public static void endPage(EventEnum pageName) {
        // Ends the page under the enum's string, so it pairs with a startPage or startPageName
        // call that used the same string.
        endPageName(pageName.getName());
    }

    /**
     * 页面结束统计
     */
    public static void endPageName(String pageName) {
        // The string must match the one given to startPageName, or start and end are counted as
        // different pages.
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * 页面开始统计
     */
    public static void startPage(EventEnum pageName) {
        // Forwards the enum's string, so startPage(X) and startPageName(X.getName()) record the
        // same page.
        startPageName(pageName.getName());
    }

    /**
     * 页面开始统计
     */
    public static void startPageName(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    /**
     * UI界面统计时 activity暂停时的统计
     */
    public static void recordPause(Context context) {
        // Pairs with recordResume on the same context: call this from the Activity's pause and
        // that from its resume.
        MobclickAgent.onPause(context);
    }

    /**
     * UI界面统计时 activity恢复时的统计
     */
    public static void recordResume(Context context) {
        MobclickAgent.onResume(context);
    }

    /**
     * 发送错误信息发送给友盟
     */
    public static void reportErrorMessage(Context context, String errorMessage) {
        // Sends only a text message; reportThrowable below passes the Throwable itself to the same
        // SDK method name.
        MobclickAgent.reportError(context, errorMessage);
    }

    /**
     * 发送错误信息发送给友盟
     */
    public static void reportThrowable(Context context, Throwable throwable) {
        MobclickAgent.reportError(context, throwable);
    }

    public static void logEvent(Context context, EventEnum eventEnum) {
        // Sends the enum's string, not the constant name: ClickSendBad is reported as
        // "click_sand_bad".
        logEventName(context, eventEnum.getName());
    }

    public static void logEventWithMap(Context context, EventEnum eventEnum, Map<String, String> map) {
        // Copies the map into a new HashMap, because logEventNameWithMap takes only a HashMap.
        // Changes to the caller's map after this call are not seen. A null map throws
        // NullPointerException in the HashMap constructor.
        HashMap<String, String> eventValue = new HashMap<>(map);
        logEventNameWithMap(context, eventEnum.getName(), eventValue);
    }

    public static void logEventName(Context context, String eventEnumName) {
        MobclickAgent.onEvent(context, eventEnumName);
    }

    /**
     * String values go to onEvent; use logEventNameWithObjectMap for non-string values.
     */
    public static void logEventNameWithMap(Context context, String eventEnumName, HashMap<String, String> map) {
        MobclickAgent.onEvent(context, eventEnumName, map);
    }

    /**
     * onEventObject accepts Object values, so numbers and other types can be passed without
     * turning them into strings.
     */
    public static void logEventNameWithObjectMap(Context context, String eventEnumName, Map<String, Object> map) {
        MobclickAgent.onEventObject(context, eventEnumName, map);
    }


    /**
     * 统计带数值的自定义事件
     *
     * @param context   上下文
     * @param eventEnum 事件名
     * @param map       事件属性
     * @param value     事件数值
     */
    public static void logEventValue(Context context, EventEnum eventEnum, Map<String, String> map, int value) {
        // Unlike logEvent, this carries an int value with the attributes, under the enum's string
        // as the event name.
        MobclickAgent.onEventValue(context, eventEnum.getName(), map, value);
    }

    public static void logAppEvent(@NonNull EventEnum eventEnum) {
        // Uses the application context inside logAppEventName, so no Activity is needed, but
        // C.appContext must be set.
        logAppEventName(eventEnum.getName());
    }

    public static void logAppEventWithMap(@NonNull EventEnum eventEnum, @NonNull Map<String, ?> map) {
        // Copies into a HashMap<String, Object> to match logAppEventNameWithMap. The 4 is only an
        // initial capacity, and putAll grows the map for larger inputs.
        final HashMap<String, Object> eventValue = new HashMap<>(4);
        eventValue.putAll(map);
        logAppEventNameWithMap(eventEnum.getName(), eventValue);
    }

    public static void logAppEventName(@NonNull String eventEnumName) {
        // Uses the application context, so it works where no Activity is at hand, but only after
        // C.appContext is set.
        MobclickAgent.onEvent(C.appContext, eventEnumName);
    }

    public static void logAppEventNameWithMap(@NonNull String eventEnumName, @NonNull HashMap<String, Object> map) {
        // Also depends on C.appContext being set before it is called.
        MobclickAgent.onEventObject(C.appContext, eventEnumName, map);
    }

    /**
     * Logs each share outcome as an event carrying the page name and platform. Subclasses override
     * onShareDone to act only after a successful share.
     */
    public static class ShareResultListener implements UMShareListener {

        /**
         * Used for every outcome event, so it must be valid whenever the SDK calls back.
         */
        private final Context context;
        /**
         * Recorded as the page_name attribute of every outcome event.
         */
        private final String pageName;

        public ShareResultListener(Context context, String pageName) {
            this.context = context;
            this.pageName = pageName;
        }

        /**
         * Sends the attributes page_name and share_platform, the platform passed through
         * StringUtils.concat. The event name is the result enum's string: ShareSuccessful,
         * ShareError or ShareCancel.
         */
        private void logShareResult(String pageName, SHARE_MEDIA sharePlatform, EventEnum useResult) {
            HashMap<String, String> map = new HashMap<>();
            map.put("page_name", pageName);
            map.put("share_platform", StringUtils.concat(sharePlatform));
            logEventWithMap(context, useResult, map);
        }

        /**
         * Records nothing when a share starts; only the three outcomes are counted.
         */
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA sharePlatform) {
            logShareResult(pageName, sharePlatform, UmengUtils.EventEnum.ShareSuccessful);
            // Runs only on success, after the event is logged; onError and onCancel do not call
            // it.
            onShareDone();
        }

        @Override
        public void onError(SHARE_MEDIA sharePlatform, Throwable throwable) {
            logShareResult(pageName, sharePlatform, UmengUtils.EventEnum.ShareError);
        }

        @Override
        public void onCancel(SHARE_MEDIA sharePlatform) {
            logShareResult(pageName, sharePlatform, UmengUtils.EventEnum.ShareCancel);
        }

        /**
         * 分享成功后的回调，由子类按需覆盖
         */
        protected void onShareDone() {

        }
    }

    /**
     * Each constant carries the exact string the SDK receives. Renaming a constant leaves reports
     * unchanged, but editing its string starts a new event in the reports. Some strings differ
     * from their constant names, for example ClickCustomItemPreview sends "ClickCustomPreview" and
     * End sends "end".
     */
    public enum EventEnum {
        ClickSetting("click_setting"),
        ClickCategory("click_category"),
        ClickPersonalitySign("click_personality_sign"),
        ClickArtSign("click_art_sign"),
        ClickSendBad("click_sand_bad"),
        ClickSendGood("click_sand_good"),
        ClickSimple("click_simple"),
        ClickHot("click_hot"),
        ClickComplex("click_complex"),
        //联系我们
        ClickJoinQQGroup("click_join_qq_group"),
        ShowRateDialog("show_rate_dialog"),
        UmengOrderShareWX("Umeng_Share_Order_WX"),
        UmengOrderShareQQ("Umeng_Share_Order_QQ"),
        UmengOrderShareSina("Umeng_Share_Order_Sina"),
        UmengOrderCircle("Umeng_Share_Order_Circle"),
        UmengOrderQZone("Umeng_Share_Order_QZone"),

        //注册页
        ClickDesignToRegister("ClickDesignToRegister"),
        ClickGetAuthCode("ClickGetAuthCode"),
        ClickLogin("ClickLogin"),
        PageExpertSign("PageExpertSign"),
        PageFreeSign("PageFreeSign"),

        ClickListDesignToPay("ClickListDesignToPay"),
        ClickDetailDesignToPay("ClickDetailDesignToPay"),

        //支付结果界面
        ClickPay("ClickPay"),
        PaySuccess("PaySuccess"),
        PayCancel("PayCancel"),
        PayFailed("PayFailed"),
        PayInvalid("PayInvalid"),
        ClickPayAgain("ClickPayAgain"),
        ClickPayAgainCancel("ClickPayAgainCancel"),

        /**
         * 模仿阶段
         */
        ClickExpertImitate("ClickExpertImitate"),
        ClickFreeImitate("ClickFreeImitate"),
        ClickFreeShare("ClickFreeShare"),
        ClickUser("ClickUser"),
        ClickImitateMore("ClickImitateMore"),
        ClickImitateMoreColor("ClickImitateMoreColor"),
        ClickImitateMoreSize("ClickImitateMoreSize"),
        ClickPayMethodItem("ClickPayMethodItem"),
        ClickGo("ClickGo"),
        ClickVideoDownload("ClickVideoDownload"),
        ClickVideoReDownload("ClickVideoReDownload"),
        ClickIsVideoChecked("ClickIsVideoChecked"),
        ClickSelectEnNameEntry("ClickSelectEnNameEntry"),
        ClickSelectEnNameFinish("ClickSelectEnNameFinish"),
        ClickSelectEnNameItem("ClickSelectEnNameItem"),
        //定制
        ClickCustomItemPreview("ClickCustomPreview"),
        ClickCustomItemImitate("ClickCustomItemImitate"),
        ClickCustomItemVideo("ClickCustomItemVideo"),
        ClickCustomItemDetail("ClickCustomItemDetail"),

        //定制支付界面
        ClickCustomSignDesign("ClickCustomSignDesign"),
        ClickCustomSignMealSelect("ClickCustomSignMealSelect"),
        ClickCustomSignModifyTimesSelect("ClickCustomSignModifyTimesSelect"),
        ClickCustomSignBack("ClickCustomSignBack"),
        ClickCustomSignPay("ClickCustomSignPay"),
        //定制支付结果通知
        ClickCustomPayMethodListEntry("ClickCustomPayMethodListEntry"),
        ClickCustomPayMethodListItem("ClickCustomPayMethodListItem"),
        CustomPaySuccess("CustomPaySuccess"),
        CustomPayCancel("CustomPayCancel"),
        CustomPayFailed("CustomPayFailed"),
        CustomPayInvalid("CustomPayInvalid"),


        ClickCustomModify("ClickCustomModify"),
        ClickCustomRecord("ClickCustomRecord"),
        ClickCustomActionConfirm("ClickCustomActionConfirm"),
        ClickCustomActionCancel("ClickCustomActionCancel"),

        //定制详情
        ClickCustomDetailBack("ClickCustomDetailBack"),
        ClickCustomDetailSelectScript("ClickCustomDetailSelectScript"),

        //提交修改,提交邮寄界面
        ClickCommitModify("ClickCommitModify"),
        ClickCommitRecord("ClickCommitRecord"),
        ClickModifyRecordBack("ClickModifyRecordBack"),
        ClickDownloadArtGiftBox("ClickDownloadArtGiftBox"),
        ClickAdvertisementMainLoadGiftBox("ClickAdvertisementMainLoadGiftBox"),
        ClickAdvertisementDetailLoadGiftBox("ClickAdvertisementDetailLoadGiftBox"),
        ClickAdvertisementMainClose("ClickAdvertisementMainClose"),


        ClickMenu("ClickMenu"),
        ClickTitleWeChat("ClickTitleWeChat"),
        ClickTitleGift("ClickTitleGift"),
        ClickMenuMySign("ClickMenuMySign"),
        ClickMenuGift("ClickMenuGift"),
        ClickMenuQuestion("ClickMenuQuestion"),
        ClickMenuAboutUs("ClickMenuAboutUs"),
        ClickMenuPraise("ClickMenuPraise"),
        ClickCommentDialogNo("ClickCommentDialogNo"),
        ClickCommentDialogBad("ClickCommentDialogBad"),
        ClickCommentDialogGood("ClickCommentDialogGood"),

        ClickFreeSignSave("ClickFreeSignSave"),
        ClickFreeSignShareWxCircle("ClickFreeSignShareWxCircle"),
        ClickFreeSignShareQZone("ClickFreeSignShareQZone"),

        GetCouponsByFreeShare("GetCouponsByFreeShare"),
        GetCouponsByPraise("GetCouponsByPraise"),
        ShareSuccessful("ShareSuccessful"),
        ShareCancel("ShareCancel"),
        ShareError("ShareError"),

        ExpertSignPayCouponEntry("ExpertSignPayCouponEntry"),
        CustomSignPayCouponEntry("CustomSignPayCouponEntry"),
        CouponItemClick("CouponItemClick"),

        ClickNameAd("ClickNameAd"),
        ClickDownNameApk("ClickDownNameApk"),
        ClickCancelNameApk("ClickCancelNameApk"),
        //推荐签名墙
        Click_Recommend_Sign_Detail_Share_Item("Click_Recommend_Sign_Detail_Share_Item"),
        Click_Recommend_Sign_Share_Btn("Click_Recommend_Sign_Share_Btn"),
        ClickShowRecommendSign("ClickShowRecommendSign"),
        Click_Recommend_Sign_Item_Img("Click_Recommend_Sign_Item_Img"),
        Click_Recommend_Sign_Item_Design("Click_Recommend_Sign_Item_Design"),
        Click_Recommend_Sign_Item_Play_Video("Click_Recommend_Sign_Item_Play_Video"),
        Click_Recommend_Sign_Detail_Design("Click_Recommend_Sign_Detail_Design"),


        //以下作为事件名的最后一段，前面拼接事件类型和来源页面
        PageMarket("PageMarket"),
        /**
         * Like PageMarket above, the constants from here down serve as the last piece of the
         * composite names built by the log* family methods.
         */
        INeedSign("INeedSign"),
        Buy("Buy"),
        VideoGuide("VideoGuide"),
        PayMethod("PayMethod"),
        UserSignPreview("UserSignPreview"),
        StartImitate("StartImitate"),
        INeedVideo("INeedVideo"),
        WatchVideo("WatchVideo"),
        CommentSign("CommentSign"),
        SignStyle("SignStyle"),
        SignPreview("SignPreview"),
        VideoPreview("VideoPreview"),
        Background("Background"),
        LoadMore("LoadMore"),
        Model("Model"),
        Address("Address"),
        Minus("Minus"),
        Add("Add"),
        MarketGoods("MarketGoods"),
        MarketPackage("MarketPackage"),
        MarketGroup("MarketGroup"),
        Login("Login"),
        ExpertCharge("ExpertCharge"),
        CustomCharge("CustomCharge"),
        MarketCharge("MarketCharge"),

        Comment("Comment"),
        Ok("Ok"),
        Cancel("Cancel"),
        Design("Design"),
        Style("Style"),
        Save("Save"),
        Back("Back"),
        Share("Share"),
        Permission("Permission"),
        Imitate("Imitate"),
        TakePhoto("TakePhoto"),
        Camera("Camera"),
        Gallery("Gallery"),

        Pay("Pay"),
        Modify("Modify"),
        Insure("Insure"),
        Network("Network"),
        NoNetwork("NoNetwork"),
        Retry("Retry"),
        Dismiss("Dismiss"),
        WiFi("WiFi"),
        PhoneData("PhoneData"),
        Setting("Setting"),
        Market("Market"),
        Copybook("Copybook"),
        Stamp("Stamp"),
        Ignore("Ignore"),

        FeedBack("FeedBack"),
        Praise("Praise"),
        MarketEntrance("MarketEntrance"),
        /*配置项*/
        AppConfig("AppConfig"),
        /*广告类*/
        Advertisement("Advertisement"),
        SplashAd("SplashAd"),
        SplashAdTimeCost("SplashAdTimeCost"),
        BannerAd("BannerAd"),
        BannerAdTimeCost("BannerAdTimeCost"),
        End("end");

        /**
         * Fixed at construction and read only through getName.
         */
        private final String mEventName;

        EventEnum(String eventName) {
            mEventName = eventName;
        }

        public String getName() {
            return mEventName;
        }


    }

    /**
     * Passes "onDialog-", the source, "-" and the enum's string to StringUtils.concat. For source
     * "Home" and Ok the pieces are "onDialog-", "Home", "-", "Ok".
     */
    public static void logDialog(Context context, String DialogSource, EventEnum eventid) {
        String EventString = StringUtils.concat("onDialog-", DialogSource, "-", eventid.getName());
        MobclickAgent.onEvent(context, EventString);
    }

    /**
     * Builds the same name as logDialog but sends string attributes through onEvent; the parameter
     * named content is the Context.
     */
    public static void logDialogWithMap(Context content, String DialogSource, EventEnum eventEnum, HashMap<String, String> hashMap) {
        String EventString = StringUtils.concat("onDialog-", DialogSource, "-", eventEnum.getName());
        MobclickAgent.onEvent(content, EventString, hashMap);
    }

    /**
     * Builds the same name but sends Object-valued attributes through onEventObject.
     */
    public static void logDialogWithObjectMap(Context context, String DialogSource, EventEnum eventEnum, Map<String, Object> map) {
        String EventString = StringUtils.concat("onDialog-", DialogSource, "-", eventEnum.getName());
        MobclickAgent.onEventObject(context, EventString, map);
    }

    public static void logClick(Context context, String ClickSource, EventEnum eventid) {
        // This prefix starts with a capital O ("OnClick-"), unlike the other families' lowercase
        // "on", and event names in reports must match exactly.
        String EventString = StringUtils.concat("OnClick-", ClickSource, "-", eventid.getName());
        MobclickAgent.onEvent(context, EventString);
    }

    /**
     * Builds the same name as logClick with string attributes via onEvent.
     */
    public static void logClickWithMap(Context content, String ClickSource, EventEnum eventEnum, HashMap<String, String> hashMap) {
        String EventString = StringUtils.concat("OnClick-", ClickSource, "-", eventEnum.getName());
        MobclickAgent.onEvent(content, EventString, hashMap);
    }

    /**
     * Builds the same name as logClick with Object-valued attributes via onEventObject.
     */
    public static void logClickWithObjectMap(Context context, String ClickSource, EventEnum eventEnum, Map<String, Object> map) {
        String EventString = StringUtils.concat("OnClick-", ClickSource, "-", eventEnum.getName());
        MobclickAgent.onEventObject(context, EventString, map);
    }

    public static void logPull(Context context, String pullSource, EventEnum eventid) {
        // The name pieces are "onPull-", the source, "-" and the enum's string.
        String EventString = StringUtils.concat("onPull-", pullSource, "-", eventid.getName());
        MobclickAgent.onEvent(context, EventString);

    }

    /**
     * Builds the same name as logPull with string attributes via onEvent.
     */
    public static void logPullWithMap(Context content, String PullSource, EventEnum eventEnum, HashMap<String, String> hashMap) {
        String EventString = StringUtils.concat("onPull-", PullSource, "-", eventEnum.getName());
        MobclickAgent.onEvent(content, EventString, hashMap);
    }

    /**
     * Builds the same name as logPull with Object-valued attributes via onEventObject.
     */
    public static void logPullWithObjectMap(Context context, String PullSource, EventEnum eventEnum, Map<String, Object> map) {
        String EventString = StringUtils.concat("onPull-", PullSource, "-", eventEnum.getName());
        MobclickAgent.onEventObject(context, EventString, map);
    }

    public static void logResult(Context context, String resultSource, EventEnum eventid) {
        // The name pieces are "onResult-", the source, "-" and the enum's string, for example
        // "onResult-", "Pay", "-", "Retry".
        String EventString = StringUtils.concat("onResult-", resultSource, "-", eventid.getName());
        MobclickAgent.onEvent(context, EventString);
    }

    /**
     * Builds the same name as logResult with string attributes via onEvent.
     */
    public static void logResultWithMap(Context content, String ResultSource, EventEnum eventEnum, HashMap<String, String> hashMap) {
        String EventString = StringUtils.concat("onResult-", ResultSource, "-", eventEnum.getName());
        MobclickAgent.onEvent(content, EventString, hashMap);
    }

    /**
     * Builds the same name as logResult with Object-valued attributes via onEventObject.
     */
    public static void logResultWithObjectMap(Context context, String ResultSource, EventEnum eventEnum, Map<String, Object> map) {
        String EventString = StringUtils.concat("onResult-", ResultSource, "-", eventEnum.getName());
        MobclickAgent.onEventObject(context, EventString, map);
    }

    public static void logPageSelect(Context context, String pageSelectSource, EventEnum eventid) {
        // The name pieces are "onPageSelect-", the source, "-" and the enum's string.
        String EventString = StringUtils.concat("onPageSelect-", pageSelectSource, "-", eventid.getName());
        MobclickAgent.onEvent(context, EventString);
    }

    /**
     * Builds the same name as logPageSelect with string attributes via onEvent.
     */
    public static void logPageSelectWithMap(Context content, String PageSelectSource, EventEnum eventEnum, HashMap<String, String> hashMap) {
        String EventString = StringUtils.concat("onPageSelect-", PageSelectSource, "-", eventEnum.getName());
        MobclickAgent.onEvent(content, EventString, hashMap);
    }

    /**
     * Builds the same name as logPageSelect with Object-valued attributes via onEventObject.
     */
    public static void logPageSelectWithObjectMap(Context context, String PageSelectSource, EventEnum eventEnum, Map<String, Object> map) {
        String EventString = StringUtils.concat("onPageSelect-", PageSelectSource, "-", eventEnum.getName());
        MobclickAgent.onEventObject(context, EventString, map);
    }

    public static void logPermission(Context context, String permissionSource, EventEnum eventid) {
        // The name pieces are "onPermission-", the source, "-" and the enum's string, for example
        // "onPermission-", "Camera", "-", "Ok".
        String EventString = StringUtils.concat("onPermission-", permissionSource, "-", eventid.getName());
        MobclickAgent.onEvent(context, EventString);
    }

    /**
     * Builds the same name as logPermission with string attributes via onEvent.
     */
    public static void logPermissionWithMap(Context content, String PermissionSource, EventEnum eventEnum, HashMap<String, String> hashMap) {
        String EventString = StringUtils.concat("onPermission-", PermissionSource, "-", eventEnum.getName());
        MobclickAgent.onEvent(content, EventString, hashMap);
    }

    /**
     * Builds the same name as logPermission with Object-valued attributes via onEventObject.
     */
    public static void logPermissionWithObjectMap(Context context, String PermissionSource, EventEnum eventEnum, Map<String, Object> map) {
        String EventString = StringUtils.concat("onPermission-", PermissionSource, "-", eventEnum.getName());
        MobclickAgent.onEventObject(context, EventString, map);
    }
}
