// Part of the backend stand-in (see BackendServer): the in-memory state and endpoint logic that replace the app's own server.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * State and endpoint logic of the backend stand-in (see BackendServer). Everything lives in
 * memory; seed data (styles, expert signs, meals, market goods, areas...) is read from the JSON
 * files of stubs/backend/data. Amounts are in cents.
 */
final class Store {

    /** A business error: answered with status code 20001 and the message as description. */
    static final class Biz extends RuntimeException {
        Biz(String message) {
            super(message);
        }
    }

    interface Api {
        JsonElement call(Map<String, String> p);
    }

    static final Gson GSON = new Gson();
    static final int BUSINESS_ERROR = 20001;
    private static final String UNIVERSAL = "universal";
    private static final String EXPERT_SIGN = "expert_sign";
    private static final String CUSTOM_SIGN = "custom_sign";

    final Map<String, Api> routes = new HashMap<>();
    private final String baseUrl;
    final JsonObject app, signs, custom, market;
    private final JsonArray areas;
    private final SecureRandom random = new SecureRandom();

    private int nextId = 1;
    private int lastChargeId;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> verifyCodes = new HashMap<>();
    private final Map<Integer, Address> addresses = new LinkedHashMap<>();
    private final Map<Integer, Coupon> coupons = new LinkedHashMap<>();
    private final Map<Integer, Charge> charges = new LinkedHashMap<>();
    private final Map<Integer, UserSign> userSigns = new LinkedHashMap<>();
    private final Map<Integer, CustomOrder> customOrders = new LinkedHashMap<>();
    private final Map<Integer, MarketCharge> marketCharges = new LinkedHashMap<>();

    static final class User {
        int id;
        String platform, openId, phone = "", nickname = "", avatar = "", token;
        boolean praiseCoupon;
    }

    static final class Address {
        int id, user, province, city, county, town, village;
        String detail, contact, phone;
    }

    static final class Coupon {
        int id, user;
        JsonObject type;
        boolean used;
    }

    /** A payment: kind says what paying it does to its target. */
    static final class Charge {
        int id, target, amount, coupon;
        String kind, channel, subject;
        long created;
        boolean paid;
    }

    static final class UserSign {
        int id, user, expertSign, modifyLeft, starLevel, status; // status 0 unpaid, 1 designing, 2 finished
        String name, requirement, modifyContent = "", comment = "";
        boolean video, insure, additionVideo;
        long created, deadline;
    }

    static final class Script {
        int id, process, number, style;
        String image, suggestion = "";
        long created, completed;
    }

    static final class CustomOrder {
        int id, user, meal, modifyTimes, designer;
        int status = 1; // 1 unpaid, 2 designing, 3 scripts ready, 4 recording, 5 complete, 7 modifying
        String name, requirement;
        long created, deadline;
        final List<List<Script>> processes = new ArrayList<>();
        final List<Integer> records = new ArrayList<>();
        final List<Script> satisfied = new ArrayList<>();
    }

    static final class MarketCharge {
        int id, user, goods, pkg, model, count, userSign, payMethod, price, express;
        String signName, extra, contact, phone, address, expressNumber = "", comment = "";
        String stage; // set once paid with all information given: to_design, to_deliver, to_receive, to_comment, complete
        boolean paid, cancelled;
        long created, payTime, deliverTime, receiveTime;
    }

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        app = read("app.json").getAsJsonObject();
        signs = read("signs.json").getAsJsonObject();
        custom = read("custom_sign.json").getAsJsonObject();
        market = read("market.json").getAsJsonObject();
        areas = read("areas.json").getAsJsonArray();

        routes.put("config/get_config", this::getConfig);
        routes.put("comm/get_area", this::getArea);
        routes.put("comm/send_verify_code", this::sendVerifyCode);
        routes.put("comm/login", this::login);
        routes.put("comm/quick_login", this::quickLogin);
        routes.put("comm/update_v2", this::updateUser);
        routes.put("user/get_receipt_address_list", this::addressList);
        routes.put("user/add_receipt_address", p -> saveAddress(p, false));
        routes.put("user/update_receipt_address", p -> saveAddress(p, true));
        routes.put("user/delete_receipt_address", this::deleteAddress);
        routes.put("coupon/get_user_coupon", this::couponList);
        routes.put("coupon/get_coupon", this::grantPraiseCoupon);
        routes.put("coupon/get_coupon_desc", p -> o("get_method", app.get("coupon_desc")));
        routes.put("free_sign/get_list", this::freeSignList);
        routes.put("free_sign/get_image", this::freeSignImage);
        routes.put("sign/sign_list", this::signList);
        routes.put("sign/get_recommend_sign_v2", this::recommendV2);
        routes.put("sign/get_recommend_sign", p -> shows(0, Integer.MAX_VALUE));
        routes.put("sign/expert_sign_details", this::expertSignDetail);
        routes.put("sign/user_sign_details_v2", p -> o("user_sign", userSignJson(ownUserSign(p))));
        routes.put("sign/modify_user_sign", this::modifyUserSign);
        routes.put("sign/add_user_sign_comment", this::commentUserSign);
        routes.put("pay/get_price", p -> o("price", expertPrice(p, optUser(p))));
        routes.put("pay/create_charge", this::createExpertSignCharge);
        routes.put("pay/create_modify_count_charge", this::createModifyCharge);
        routes.put("pay/create_addition_video_charge", this::createVideoCharge);
        routes.put("pay/channel_list", p -> o("channel_list", app.get("channels")));
        routes.put("customized_sign/get_introductions", this::customIntroductions);
        routes.put("customized_sign/get_options", this::customOptions);
        routes.put("customized_sign/get_price", p -> o("price", customPrice(p, optUser(p))));
        routes.put("customized_sign/create_charge", this::createCustomCharge);
        routes.put("customized_sign/get_customized_sign_list", this::customList);
        routes.put("customized_sign/get_customized_sign_detail", this::customDetail);
        routes.put("customized_sign/add_modify_suggestion", this::customModify);
        routes.put("customized_sign/add_script_record", this::customRecord);
        routes.put("market/get_list", this::marketList);
        routes.put("market/get_goods_detail", p -> o("goods", goodsFull(goods(num(p, "goods_id"))),
                "pay_methods", app.get("pay_methods")));
        routes.put("market/get_group_detail", this::groupDetail);
        routes.put("market/get_package_detail", this::packageDetail);
        routes.put("market/get_goods_models", p -> o("models", models(goods(num(p, "goods_id")).getAsJsonArray("all_models"))));
        routes.put("market/get_charge_models", p -> o("models", models(availableModels(ownMarketCharge(p)))));
        routes.put("market/create_charge", this::createMarketCharge);
        routes.put("market/get_charge", this::getMarketCharge);
        routes.put("market/set_sign_name_designer", this::setSignName);
        routes.put("market/set_address", this::setMarketAddress);
        routes.put("market/choice_model", this::choiceModel);
        routes.put("market/get_charge_list", this::marketChargeList);
        routes.put("market/pay_charge", this::payMarketCharge);
        routes.put("market/cancel_charge", this::cancelMarketCharge);
        routes.put("market/receive_express", this::receiveExpress);
        routes.put("market/comment_charge", this::commentMarketCharge);
    }

    // ---------------------------------------------------------------- seed data, JSON helpers

    /** stubs/backend/data under the working directory (the project root). */
    private static JsonElement read(String name) {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs", "backend", "data", name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read seed data " + name, e);
        }
    }

    static JsonObject o(Object... keyValues) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            json.add((String) keyValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return json;
    }

    private static JsonObject byId(JsonArray list, String key, int id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject byId(JsonArray list, int id) {
        return byId(list, "id", id);
    }

    private static String s(JsonObject json, String key) {
        return json.get(key).getAsString();
    }

    private static int i(JsonObject json, String key) {
        return json.get(key).getAsInt();
    }

    private static boolean contains(JsonArray ids, int id) {
        for (JsonElement e : ids) {
            if (e.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    String solidUrl(int width, int height, String color) {
        return baseUrl + "img/" + width + "x" + height + "/" + color + ".png";
    }

    /** The served placeholder clip of a user sign or a recorded script. */
    String videoUrl(int id) {
        return baseUrl + "video/" + id + ".mp4";
    }

    /** The served image of a name written in a free sign style (the name travels hex coded). */
    String renderUrl(int style, String name) {
        StringBuilder hex = new StringBuilder();
        for (byte b : name.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b));
        }
        return baseUrl + "render/" + style + "/" + hex + ".png";
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String time(long seconds) {
        return seconds == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    // ---------------------------------------------------------------- parameters

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static int num(Map<String, String> p, String key) {
        String v = str(p, key);
        if (v.isEmpty()) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Biz("参数错误：" + key);
        }
    }

    private static boolean flag(Map<String, String> p, String key) {
        String v = str(p, key);
        return v.equals("true") || v.equals("1");
    }

    private static String required(Map<String, String> p, String key, String message) {
        String v = str(p, key);
        if (v.isEmpty()) {
            throw new Biz(message);
        }
        return v;
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Biz("手机号码格式不正确");
        }
    }

    private User optUser(Map<String, String> p) {
        return tokens.get(str(p, "token"));
    }

    private User user(Map<String, String> p) {
        User user = optUser(p);
        if (user == null) {
            throw new Biz("请先登录");
        }
        return user;
    }

    private int newId() {
        return nextId++;
    }

    // ---------------------------------------------------------------- config, areas

    private JsonElement getConfig(Map<String, String> p) {
        return o("config", o("config", app.getAsJsonObject("config")));
    }

    private JsonObject area(int id) {
        JsonObject area = id == 0 ? null : byId(areas, id);
        return area == null ? null : o("id", id, "name", s(area, "name"));
    }

    private JsonElement getArea(Map<String, String> p) {
        int parent = num(p, "parent_id");
        JsonArray list = new JsonArray();
        for (JsonElement e : areas) {
            if (i(e.getAsJsonObject(), "parent") == parent) {
                list.add(area(i(e.getAsJsonObject(), "id")));
            }
        }
        return o("areas", list);
    }

    // ---------------------------------------------------------------- users

    private JsonElement loginResult(User user) {
        if (user.token != null) {
            tokens.remove(user.token);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(user.token, user);
        return o("info", o("user_id", user.id, "platform", user.platform, "open_id", user.openId,
                "token", user.token, "phone", user.phone, "nickname", user.nickname, "avatar", user.avatar));
    }

    private User findUser(String platform, String openId) {
        for (User user : users.values()) {
            if (platform.equals(user.platform) && openId.equals(user.openId)) {
                return user;
            }
        }
        return null;
    }

    private User newUser(String platform, String openId) {
        User user = new User();
        user.id = newId();
        user.platform = platform;
        user.openId = openId;
        users.put(user.id, user);
        return user;
    }

    private void updateProfile(User user, Map<String, String> p) {
        if (!str(p, "nickname").isEmpty()) {
            user.nickname = str(p, "nickname");
        }
        if (!str(p, "avatar").isEmpty()) {
            user.avatar = str(p, "avatar");
        }
    }

    String verifyCode(String phone) {
        return verifyCodes.get(phone);
    }

    private JsonElement sendVerifyCode(Map<String, String> p) {
        String phone = required(p, "phone", "请输入手机号码");
        checkPhone(phone);
        // The code is only stored in this map and is not delivered to the phone. A test reads it
        // through verifyCode(phone), and login then consumes it once.
        verifyCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return null;
    }

    private JsonElement login(Map<String, String> p) {
        String phone = required(p, "phone", "请输入手机号码");
        String code = str(p, "verify_code");
        if (code.isEmpty() || !code.equals(verifyCodes.get(phone))) {
            throw new Biz("验证码错误");
        }
        verifyCodes.remove(phone);
        User user = findUser("phone", phone);
        if (user == null) {
            user = newUser("phone", phone);
            user.phone = phone;
        }
        return loginResult(user);
    }

    /**
     * By platform and open_id. A WeChat login brings an auth code instead; without WeChat to
     * exchange it, the code stands for the open id.
     */
    private JsonElement quickLogin(Map<String, String> p) {
        String platform = required(p, "platform", "缺少登录平台");
        String openId = str(p, "open_id").isEmpty() ? str(p, "code") : str(p, "open_id");
        if (openId.isEmpty()) {
            throw new Biz("授权失败，请重试");
        }
        User user = findUser(platform, openId);
        if (user == null) {
            user = newUser(platform, openId);
        }
        updateProfile(user, p);
        return loginResult(user);
    }

    private JsonElement updateUser(Map<String, String> p) {
        User user = findUser(str(p, "platform"), str(p, "open_id"));
        if (user == null) {
            user = user(p);
        }
        updateProfile(user, p);
        return o("info", o("user_id", user.id, "platform", user.platform, "open_id", user.openId,
                "token", user.token, "phone", user.phone, "nickname", user.nickname, "avatar", user.avatar));
    }

    // ---------------------------------------------------------------- receipt addresses

    private JsonObject addressJson(Address a) {
        StringBuilder text = new StringBuilder();
        for (int id : new int[]{a.province, a.city, a.county, a.town, a.village}) {
            if (id != 0) {
                text.append(s(byId(areas, id), "name"));
            }
        }
        text.append(a.detail);
        return o("id", a.id, "user", a.user, "province", area(a.province), "city", area(a.city),
                "county", area(a.county), "town", area(a.town), "village", area(a.village),
                "detail", a.detail, "address", text.toString(), "contact", a.contact, "phone", a.phone,
                "enable", true);
    }

    private JsonElement addressList(Map<String, String> p) {
        User user = user(p);
        JsonArray list = new JsonArray();
        for (Address a : addresses.values()) {
            if (a.user == user.id) {
                list.add(addressJson(a));
            }
        }
        return o("receipt_addresses", list);
    }

    /** Each given level must lie under the level above it; province and city are required. */
    private int checkArea(Map<String, String> p, String key, int parent, boolean required) {
        int id = num(p, key);
        if (id == 0) {
            if (required) {
                throw new Biz("请选择所在地区");
            }
            return 0;
        }
        JsonObject area = byId(areas, id);
        if (area == null || i(area, "parent") != parent) {
            throw new Biz("所选地区无效");
        }
        return id;
    }

    private JsonElement saveAddress(Map<String, String> p, boolean update) {
        User user = user(p);
        Address a;
        if (update) {
            a = addresses.get(num(p, "address_id"));
            if (a == null || a.user != user.id) {
                throw new Biz("地址不存在");
            }
        } else {
            a = new Address();
        }
        String contact = required(p, "contact", "请填写联系人");
        String phone = required(p, "phone", "请填写手机号码");
        checkPhone(phone);
        String detail = required(p, "detail", "请填写详细地址");
        int province = checkArea(p, "province_id", 0, true);
        int city = checkArea(p, "city_id", province, true);
        int county = checkArea(p, "county_id", city, false);
        int town = county == 0 ? 0 : checkArea(p, "town_id", county, false);
        int village = town == 0 ? 0 : checkArea(p, "village_id", town, false);
        if (!update) {
            a.id = newId();
            a.user = user.id;
            addresses.put(a.id, a);
        }
        a.contact = contact;
        a.phone = phone;
        a.detail = detail;
        a.province = province;
        a.city = city;
        a.county = county;
        a.town = town;
        a.village = village;
        return o("receipt_address", addressJson(a));
    }

    private JsonElement deleteAddress(Map<String, String> p) {
        User user = user(p);
        Address a = addresses.get(num(p, "address_id"));
        if (a == null || a.user != user.id) {
            throw new Biz("地址不存在");
        }
        addresses.remove(a.id);
        return o("receipt_address", addressJson(a));
    }

    // ---------------------------------------------------------------- coupons

    private static boolean usableFor(Coupon coupon, String spendMethod) {
        String method = s(coupon.type, "spend_method");
        return method.equals(UNIVERSAL) || method.equals(spendMethod);
    }

    private JsonElement couponList(Map<String, String> p) {
        User user = user(p);
        String filter = str(p, "spend_method");
        JsonArray list = new JsonArray();
        for (Coupon c : coupons.values()) {
            if (c.user == user.id && !c.used && (filter.isEmpty() || usableFor(c, filter))) {
                list.add(o("id", c.id, "type", c.type));
            }
        }
        return list;
    }

    private JsonElement grantPraiseCoupon(Map<String, String> p) {
        User user = user(p);
        if (user.praiseCoupon) {
            throw new Biz("您已领取过好评优惠券");
        }
        user.praiseCoupon = true;
        Coupon c = new Coupon();
        c.id = newId();
        c.user = user.id;
        c.type = app.getAsJsonObject("praise_coupon");
        coupons.put(c.id, c);
        return o("coupon", o("id", c.id, "type", c.type));
    }

    /** The coupon of coupon_id (0: none) if the user may spend it on spendMethod. */
    private Coupon coupon(Map<String, String> p, User user, String spendMethod) {
        int id = num(p, "coupon_id");
        if (id <= 0) {
            return null;
        }
        Coupon c = coupons.get(id);
        if (user == null || c == null || c.user != user.id || c.used || !usableFor(c, spendMethod)) {
            throw new Biz("优惠券不可用");
        }
        return c;
    }

    private static int minus(int price, Coupon coupon) {
        return Math.max(0, price - (coupon == null ? 0 : i(coupon.type, "amount")));
    }

    // ---------------------------------------------------------------- payments

    private JsonObject payMethod(int id) {
        JsonObject method = byId(app.getAsJsonArray("pay_methods"), id);
        if (method == null) {
            throw new Biz("请选择支付方式");
        }
        return method;
    }

    private String channel(String symbol) {
        for (JsonElement e : app.getAsJsonArray("channels")) {
            if (e.getAsString().equals(symbol)) {
                return symbol;
            }
        }
        throw new Biz("不支持的支付方式");
    }

    private Charge newCharge(String kind, int target, int amount, Coupon coupon, String channel, String subject) {
        Charge c = new Charge();
        c.id = newId();
        c.kind = kind;
        c.target = target;
        c.amount = amount;
        c.coupon = coupon == null ? 0 : coupon.id;
        c.channel = channel;
        c.subject = subject;
        c.created = now();
        charges.put(c.id, c);
        lastChargeId = c.id;
        return c;
    }

    private static String orderNo(Charge c) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(c.created * 1000)) + String.format("%06d", c.id);
    }

    /** The charge as the payment screen takes it (Ping++ charge object). */
    private static JsonObject pingpp(Charge c) {
        // The charge carries no credential, unlike a real Ping++ charge, whose credential the
        // client SDK needs to open a payment channel. livemode is fixed at false, and paid turns
        // true only when markPaid is called.
        return o("id", "ch_" + c.id, "object", "charge", "created", c.created, "livemode", false,
                "paid", c.paid, "channel", c.channel, "order_no", orderNo(c), "amount", c.amount,
                "currency", "cny", "subject", c.subject, "body", c.subject);
    }

    int lastChargeId() {
        return lastChargeId;
    }

    /** What the payment stand-in reports once a test says a charge is paid. */
    void markPaid(int chargeId) {
        Charge c = charges.get(chargeId);
        if (c == null) {
            throw new IllegalArgumentException("no charge " + chargeId);
        }
        if (c.paid) {
            return;
        }
        c.paid = true;
        if (coupons.containsKey(c.coupon)) {
            coupons.get(c.coupon).used = true;
        }
        switch (c.kind) {
            case EXPERT_SIGN: {
                UserSign us = userSigns.get(c.target);
                us.status = 1;
                us.created = now();
                us.deadline = us.created + 86400L * i(expertSign(us.expertSign), "deadline_days");
                break;
            }
            case "modify":
                userSigns.get(c.target).modifyLeft++;
                break;
            case "video":
                userSigns.get(c.target).additionVideo = true;
                break;
            case CUSTOM_SIGN: {
                CustomOrder order = customOrders.get(c.target);
                order.status = 2;
                order.deadline = now() + 86400L * i(custom.getAsJsonObject("options"), "deadline_days");
                break;
            }
            default: {
                MarketCharge mc = marketCharges.get(c.target);
                mc.paid = true;
                mc.payTime = now();
                break;
            }
        }
    }

    // ---------------------------------------------------------------- free (online) signs

    private JsonObject style(int id) {
        JsonArray styles = signs.getAsJsonArray("styles");
        JsonObject style = byId(styles, id);
        return style != null ? style : styles.get(0).getAsJsonObject();
    }

    private JsonObject styleJson(JsonObject style) {
        return o("id", style.get("id"), "name", style.get("name"), "desc", style.get("desc"),
                "symbol", solidUrl(120, 120, s(style, "icon")));
    }

    private JsonElement freeSignList(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : signs.getAsJsonArray("styles")) {
            list.add(styleJson(e.getAsJsonObject()));
        }
        JsonArray backgrounds = new JsonArray();
        for (JsonElement e : signs.getAsJsonArray("backgrounds")) {
            backgrounds.add(o("id", e.getAsJsonObject().get("id"), "image", solidUrl(750, 500, s(e.getAsJsonObject(), "color"))));
        }
        return o("sign_list", list, "background_list", backgrounds, "sign", styleJson(style(num(p, "sign_id"))));
    }

    private JsonElement freeSignImage(Map<String, String> p) {
        String name = str(p, "sign_name").isEmpty() ? s(signs, "default_name") : str(p, "sign_name");
        if (name.codePointCount(0, name.length()) > 10) {
            throw new Biz("名字太长了");
        }
        return o("image", renderUrl(i(style(num(p, "sign_id")), "id"), name));
    }

    // ---------------------------------------------------------------- expert signs, user signs

    private JsonObject expertSign(int id) {
        JsonObject sign = byId(signs.getAsJsonArray("expert_signs"), id);
        if (sign == null) {
            throw new Biz("签名不存在");
        }
        return sign;
    }

    /**
     * The whole catalogue of styles and all the user's signs on every page: the app replaces both
     * lists with each answer (the expert tab sends its page number along with its user shows).
     */
    private JsonElement signList(Map<String, String> p) {
        JsonArray experts = new JsonArray();
        for (JsonElement element : signs.getAsJsonArray("expert_signs")) {
            JsonObject e = element.getAsJsonObject();
            experts.add(o("expert_sign_id", e.get("id"), "sign_name", e.get("sign_name"), "image_name", e.get("image_name"),
                    "image_url", renderUrl(i(e, "style"), s(e, "image_name")), "feature", e.get("feature"),
                    "identification", e.get("identification"), "design_price", e.get("design_price"),
                    "video_price", e.get("video_price")));
        }
        JsonArray mine = new JsonArray();
        User user = optUser(p);
        if (user != null) {
            for (UserSign us : userSigns.values()) {
                if (us.user == user.id && us.status > 0) {
                    mine.add(userSignJson(us));
                }
            }
        }
        return o("expert_signs", experts, "user_signs", mine);
    }

    private JsonObject userSignJson(UserSign us) {
        JsonObject expert = expertSign(us.expertSign);
        boolean finished = us.status == 2;
        String image = finished ? renderUrl(i(expert, "style"), us.name) : renderUrl(i(expert, "style"), s(expert, "image_name"));
        String video = finished && (us.video || us.additionVideo) ? videoUrl(us.id) : "";
        return o("user_sign_id", us.id, "user", us.user, "expert_sign", us.expertSign,
                "expert_sign__sign_name", expert.get("sign_name"), "sign_user_name", us.name,
                "sign_status", us.status, "state", us.status, "sign_source", "expert", "sign_type", 1,
                "image_url", image, "sign_image", finished ? image : "", "video_url", video, "sign_video", video,
                "is_addition_video", us.additionVideo ? 1 : 0, "addition_content", us.requirement,
                "comment", us.comment, "can_modify", us.modifyLeft > 0,
                "create_time", time(us.created), "create_time_stamp", us.created,
                "deadline_time", time(us.deadline), "deadline_time_stamp", us.deadline);
    }

    /** Finished user signs (newest first), then the seeded showcase. */
    private JsonArray shows(int from, int count) {
        JsonArray all = new JsonArray();
        List<UserSign> list = new ArrayList<>(userSigns.values());
        for (int k = list.size() - 1; k >= 0; k--) {
            if (list.get(k).status == 2) {
                all.add(userSignJson(list.get(k)));
            }
        }
        for (JsonElement e : signs.getAsJsonArray("shows")) {
            JsonObject show = e.getAsJsonObject();
            JsonObject expert = expertSign(i(show, "expert_sign"));
            all.add(o("user_sign_id", 0, "expert_sign", expert.get("id"), "expert_sign__sign_name", expert.get("sign_name"),
                    "sign_user_name", show.get("sign_user_name"), "sign_status", 2, "video_url", "",
                    "image_url", renderUrl(i(expert, "style"), s(show, "sign_user_name"))));
        }
        JsonArray page = new JsonArray();
        for (int k = from; k < all.size() && k - from < count; k++) {
            page.add(all.get(k));
        }
        return page;
    }

    private JsonElement recommendV2(Map<String, String> p) {
        int count = num(p, "count") > 0 ? num(p, "count") : 10;
        return o("user_sign", shows(Math.max(0, num(p, "page")) * count, count));
    }

    private JsonElement expertSignDetail(Map<String, String> p) {
        JsonObject e = expertSign(num(p, "expert_sign_id"));
        return o("sign_name", e.get("sign_name"), "image_url", renderUrl(i(e, "style"), s(e, "image_name")),
                "designer_identity", e.get("designer_identity"), "regular", e.get("regular"),
                "regular_desc", e.get("regular_desc"), "design_price", e.get("design_price"),
                "video_price", e.get("video_price"), "preferential", e.get("preferential"),
                "insure_price", e.get("insure_price"), "modify_price", e.get("modify_price"),
                "deadline_time_stamp", now() + 86400L * i(e, "deadline_days"));
    }

    /** Design, plus video less the preferential when is_video is "2", plus insurance, less coupon. */
    private int expertPrice(Map<String, String> p, User user) {
        JsonObject e = expertSign(num(p, "expert_sign_id"));
        int price = "2".equals(str(p, "is_video"))
                ? i(e, "design_price") + i(e, "video_price") - i(e, "preferential") : i(e, "design_price");
        if (flag(p, "insure")) {
            price += i(e, "insure_price");
        }
        return minus(price, coupon(p, user, EXPERT_SIGN));
    }

    private static void checkName(String name, String regular, String description) {
        if (name.isEmpty() || !name.matches(regular)) {
            throw new Biz(description);
        }
    }

    private JsonElement createExpertSignCharge(Map<String, String> p) {
        User user = user(p);
        JsonObject e = expertSign(num(p, "expert_sign_id"));
        checkName(str(p, "user_name"), s(e, "regular"), s(e, "regular_desc"));
        String channel = channel(str(p, "pay_method"));
        int price = expertPrice(p, user);
        UserSign us = new UserSign();
        us.id = newId();
        us.user = user.id;
        us.expertSign = i(e, "id");
        us.name = str(p, "user_name");
        us.requirement = str(p, "requirement");
        us.video = "2".equals(str(p, "is_video"));
        us.insure = flag(p, "insure");
        us.modifyLeft = i(e, "modify_times");
        userSigns.put(us.id, us);
        Charge c = newCharge(EXPERT_SIGN, us.id, price, coupon(p, user, EXPERT_SIGN), channel, s(e, "sign_name"));
        return o("charge", pingpp(c));
    }

    private UserSign ownUserSign(Map<String, String> p) {
        User user = user(p);
        UserSign us = userSigns.get(num(p, "user_sign_id"));
        if (us == null || us.user != user.id || us.status == 0) {
            throw new Biz("签名订单不存在");
        }
        return us;
    }

    private JsonElement createModifyCharge(Map<String, String> p) {
        UserSign us = ownUserSign(p);
        if (us.status != 2) {
            throw new Biz("签名设计中，暂不能购买修改");
        }
        JsonObject e = expertSign(us.expertSign);
        Charge c = newCharge("modify", us.id, i(e, "modify_price"), null, channel(str(p, "pay_method")), s(e, "sign_name") + "-修改");
        return o("charge", pingpp(c));
    }

    private JsonElement createVideoCharge(Map<String, String> p) {
        UserSign us = ownUserSign(p);
        if (us.video || us.additionVideo) {
            throw new Biz("已购买视频");
        }
        JsonObject e = expertSign(us.expertSign);
        if (!str(p, "requirement").isEmpty()) {
            us.requirement = str(p, "requirement");
        }
        Charge c = newCharge("video", us.id, i(e, "video_price"), null, channel(str(p, "pay_method")), s(e, "sign_name") + "-视频");
        return o("charge", pingpp(c));
    }

    private JsonElement modifyUserSign(Map<String, String> p) {
        UserSign us = ownUserSign(p);
        String content = required(p, "content", "请填写修改意见");
        if (us.status != 2) {
            throw new Biz("签名设计中，请耐心等待");
        }
        if (us.modifyLeft <= 0) {
            throw new Biz("修改次数已用完");
        }
        us.modifyLeft--;
        us.modifyContent = content;
        us.status = 1;
        us.deadline = now() + 86400L * i(expertSign(us.expertSign), "deadline_days");
        return o("user_sign", userSignJson(us));
    }

    private JsonElement commentUserSign(Map<String, String> p) {
        UserSign us = ownUserSign(p);
        if (us.status != 2) {
            throw new Biz("签名完成后才能评价");
        }
        us.comment = required(p, "content", "请填写评价");
        us.starLevel = num(p, "star_level");
        return new JsonObject();
    }

    /**
     * The designer's part: a designing user sign gets its image (rendered name) and is finished;
     * with a video bought, its video too.
     */
    boolean finishUserSign(int userSignId) {
        UserSign us = userSigns.get(userSignId);
        if (us == null || us.status != 1) {
            return false;
        }
        us.status = 2;
        return true;
    }

    // ---------------------------------------------------------------- custom signs

    private JsonElement customIntroductions(Map<String, String> p) {
        JsonArray pictures = new JsonArray();
        for (JsonElement e : custom.getAsJsonArray("pictures")) {
            JsonObject pic = e.getAsJsonObject();
            pictures.add(o("url", solidUrl(i(pic, "width"), i(pic, "height"), s(pic, "color")),
                    "width", pic.get("width"), "height", pic.get("height")));
        }
        return o("pictures", pictures);
    }

    private JsonElement customOptions(Map<String, String> p) {
        JsonArray meals = new JsonArray();
        for (JsonElement e : custom.getAsJsonArray("meals")) {
            JsonObject meal = e.getAsJsonObject();
            meals.add(o("id", meal.get("id"), "name", meal.get("name"),
                    "preview_image", solidUrl(300, 300, s(meal, "color")), "preview_image_gray", solidUrl(300, 300, "bdbdbd"),
                    "script_count", meal.get("script_count"), "satisfied_video_count", meal.get("satisfied_video_count")));
        }
        JsonObject options = custom.getAsJsonObject("options");
        return o("package", meals, "options", o("min_modify_times", options.get("min_modify_times"),
                        "max_modify_times", options.get("max_modify_times"), "default_modify_times", options.get("default_modify_times"),
                        "regular", options.get("regular"), "regular_desc", options.get("regular_desc")),
                "designer", custom.get("designers"), "pay_method", app.get("pay_methods"));
    }

    private JsonObject meal(Map<String, String> p) {
        for (JsonElement e : custom.getAsJsonArray("meals")) {
            JsonObject meal = e.getAsJsonObject();
            if (i(meal, "script_count") == num(p, "script_count") && i(meal, "satisfied_video_count") == num(p, "satisfied_video_count")) {
                return meal;
            }
        }
        throw new Biz("请选择套餐");
    }

    /** The meal, plus each modification over the minimum, less the coupon. */
    private int customPrice(Map<String, String> p, User user) {
        JsonObject options = custom.getAsJsonObject("options");
        int modifyTimes = num(p, "modify_times");
        if (modifyTimes < i(options, "min_modify_times") || modifyTimes > i(options, "max_modify_times")) {
            throw new Biz("修改次数无效");
        }
        int price = i(meal(p), "price") + (modifyTimes - i(options, "min_modify_times")) * i(options, "modify_time_price");
        return minus(price, coupon(p, user, CUSTOM_SIGN));
    }

    private JsonElement createCustomCharge(Map<String, String> p) {
        User user = user(p);
        JsonObject options = custom.getAsJsonObject("options");
        checkName(str(p, "sign_name"), s(options, "regular"), s(options, "regular_desc"));
        if (byId(custom.getAsJsonArray("designers"), "sign_designer_id", num(p, "sign_designer_id")) == null) {
            throw new Biz("请选择设计师");
        }
        JsonObject method = payMethod(num(p, "pay_method_id"));
        int price = customPrice(p, user);
        CustomOrder order = new CustomOrder();
        order.id = newId();
        order.user = user.id;
        order.meal = i(meal(p), "id");
        order.modifyTimes = num(p, "modify_times");
        order.designer = num(p, "sign_designer_id");
        order.name = str(p, "sign_name");
        order.requirement = str(p, "requirement");
        order.created = now();
        customOrders.put(order.id, order);
        Charge c = newCharge(CUSTOM_SIGN, order.id, price, coupon(p, user, CUSTOM_SIGN), s(method, "symbol"), "订制签名-" + order.name);
        return o("charge", pingpp(c));
    }

    private JsonObject mealOf(CustomOrder order) {
        return byId(custom.getAsJsonArray("meals"), order.meal);
    }

    private JsonObject scriptJson(Script script) {
        return o("id", script.id, "image", script.image, "process", script.process, "process_number", script.number,
                "create_time", time(script.created), "create_time_stamp", String.valueOf(script.created),
                "complete_time", time(script.completed), "complete_time_stamp", String.valueOf(script.completed),
                "video", script.completed == 0 ? "" : videoUrl(script.id), "idea", "", "suggestion", script.suggestion);
    }

    private JsonElement customList(Map<String, String> p) {
        JsonArray list = new JsonArray();
        User user = optUser(p);
        if (user == null) {
            return list;
        }
        List<CustomOrder> orders = new ArrayList<>(customOrders.values());
        for (int k = orders.size() - 1; k >= 0; k--) {
            CustomOrder order = orders.get(k);
            if (order.user != user.id || order.status == 1) {
                continue;
            }
            JsonArray preview = new JsonArray();
            if (!order.processes.isEmpty()) {
                List<Script> latest = order.processes.get(order.processes.size() - 1);
                for (int n = 0; n < Math.min(2, latest.size()); n++) {
                    preview.add(o("image", latest.get(n).image));
                }
            }
            JsonArray satisfied = new JsonArray();
            for (Script script : order.satisfied) {
                satisfied.add(scriptJson(script));
            }
            list.add(o("id", order.id, "sign_name", order.name, "status", order.status,
                    "deadline_time_stamp", order.deadline, "preview_script", preview, "satisfied_script", satisfied));
        }
        return list;
    }

    private CustomOrder ownOrder(Map<String, String> p) {
        User user = user(p);
        CustomOrder order = customOrders.get(num(p, "customized_sign_id"));
        if (order == null || order.user != user.id || order.status == 1) {
            throw new Biz("订单不存在");
        }
        return order;
    }

    private JsonElement customDetail(Map<String, String> p) {
        CustomOrder order = ownOrder(p);
        JsonArray processes = new JsonArray();
        for (int k = 0; k < order.processes.size(); k++) {
            JsonArray scripts = new JsonArray();
            for (Script script : order.processes.get(k)) {
                scripts.add(o("id", script.id, "image", script.image));
            }
            processes.add(o("process", k + 1, "script", scripts));
        }
        JsonObject meal = mealOf(order);
        return o("modify_times", order.modifyTimes, "script_count", meal.get("script_count"),
                "satisfied_video_count", meal.get("satisfied_video_count"), "process", processes);
    }

    private Script script(CustomOrder order, int id) {
        for (List<Script> process : order.processes) {
            for (Script script : process) {
                if (script.id == id) {
                    return script;
                }
            }
        }
        throw new Biz("手稿不存在");
    }

    private JsonArray items(Map<String, String> p, String key) {
        try {
            JsonArray items = JsonParser.parseString(required(p, key, "请选择手稿")).getAsJsonArray();
            if (items.size() == 0) {
                throw new Biz("请选择手稿");
            }
            return items;
        } catch (RuntimeException e) {
            throw e instanceof Biz ? e : new Biz("参数错误：" + key);
        }
    }

    private JsonElement customModify(Map<String, String> p) {
        CustomOrder order = ownOrder(p);
        if (order.status != 3) {
            throw new Biz("当前状态不能修改");
        }
        if (order.processes.size() - 1 >= order.modifyTimes) {
            throw new Biz("您的修改次数已经用完");
        }
        JsonArray items = items(p, "suggestion");
        Map<Script, String> suggestions = new LinkedHashMap<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            String text = item.has("suggestion") ? item.get("suggestion").getAsString().trim() : "";
            if (text.isEmpty()) {
                throw new Biz("修改建议不能为空");
            }
            suggestions.put(script(order, i(item, "script_id")), text);
        }
        suggestions.forEach((script, text) -> script.suggestion = text);
        order.status = 7;
        order.deadline = now() + 86400L * i(custom.getAsJsonObject("options"), "deadline_days");
        return null;
    }

    private JsonElement customRecord(Map<String, String> p) {
        CustomOrder order = ownOrder(p);
        if (order.status != 3) {
            throw new Biz("当前状态不能录制");
        }
        JsonArray items = items(p, "record");
        if (items.size() > i(mealOf(order), "satisfied_video_count")) {
            throw new Biz("选择的手稿超过套餐的视频数量");
        }
        order.records.clear();
        for (JsonElement e : items) {
            order.records.add(script(order, i(e.getAsJsonObject(), "script_id")).id);
        }
        order.status = 4;
        order.deadline = now() + 86400L * i(custom.getAsJsonObject("options"), "deadline_days");
        return null;
    }

    /**
     * The designer's part of a custom order: designing (2) or modifying (7) gets a new round of
     * scripts, the name rendered in the styles in turn (3); recording (4) makes the recorded
     * scripts the finished ones, each with its video (5). Returns the new status, or -1 if there is nothing to do.
     */
    int advanceCustomSign(int orderId) {
        CustomOrder order = customOrders.get(orderId);
        if (order == null) {
            return -1;
        }
        if (order.status == 2 || order.status == 7) {
            List<Script> round = new ArrayList<>();
            int styles = signs.getAsJsonArray("styles").size();
            for (int n = 0; n < i(mealOf(order), "script_count"); n++) {
                Script script = new Script();
                script.id = newId();
                script.process = order.processes.size() + 1;
                script.number = n + 1;
                script.style = i(signs.getAsJsonArray("styles").get((order.processes.size() + n) % styles).getAsJsonObject(), "id");
                script.image = renderUrl(script.style, order.name);
                script.created = now();
                round.add(script);
            }
            order.processes.add(round);
            order.status = 3;
        } else if (order.status == 4) {
            order.satisfied.clear();
            for (int id : order.records) {
                Script script = script(order, id);
                script.completed = now();
                order.satisfied.add(script);
            }
            order.status = 5;
        } else {
            return -1;
        }
        return order.status;
    }

    // ---------------------------------------------------------------- market: catalogue

    private JsonObject seed(String list, int id) {
        return id == 0 ? null : byId(market.getAsJsonArray(list), id);
    }

    private JsonElement image(int id) {
        JsonObject img = seed("images", id);
        return img == null ? JsonNull.INSTANCE : o("id", id, "image", solidUrl(i(img, "width"), i(img, "height"), s(img, "color")),
                "width", img.get("width"), "height", img.get("height"));
    }

    private JsonArray images(JsonArray ids) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            list.add(image(id.getAsInt()));
        }
        return list;
    }

    private JsonElement model(int id) {
        JsonObject m = seed("models", id);
        if (m == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject json = m.deepCopy();
        json.add("image", image(i(m, "image")));
        json.add("mail", seed("mails", i(m, "mail")) == null ? JsonNull.INSTANCE : seed("mails", i(m, "mail")));
        return json;
    }

    private JsonArray models(JsonArray ids) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            list.add(model(id.getAsInt()));
        }
        return list;
    }

    private JsonObject goods(int id) {
        JsonObject g = seed("goods", id);
        if (g == null) {
            throw new Biz("商品不存在");
        }
        return g;
    }

    private JsonObject pkg(int id) {
        JsonObject p = seed("packages", id);
        if (p == null) {
            throw new Biz("套餐不存在");
        }
        return p;
    }

    private JsonObject goodsSimple(JsonObject g) {
        return o("id", g.get("id"), "name", g.get("name"), "default_model", model(i(g, "default_model")),
                "main_images", images(g.getAsJsonArray("main_images")), "detail_images", g.get("detail_images"),
                "all_models", g.get("all_models"), "enable", g.get("enable"), "weight", g.get("weight"));
    }

    private JsonObject goodsFull(JsonObject g) {
        return o("id", g.get("id"), "name", g.get("name"), "default_model", model(i(g, "default_model")),
                "all_models", models(g.getAsJsonArray("all_models")), "main_images", images(g.getAsJsonArray("main_images")),
                "detail_images", images(g.getAsJsonArray("detail_images")));
    }

    private JsonObject groupSimple(int id) {
        JsonObject gr = seed("groups", id);
        JsonObject g = goods(i(gr, "goods"));
        JsonObject minimal = o("id", g.get("id"), "name", g.get("name"), "default_model", g.get("default_model"),
                "all_models", g.get("all_models"), "main_images", images(g.getAsJsonArray("main_images")),
                "detail_images", g.get("detail_images"), "enable", g.get("enable"), "weight", g.get("weight"));
        return o("id", id, "name", gr.get("name"), "count", gr.get("count"), "price", gr.get("price"),
                "goods", minimal, "model", model(i(gr, "model")), "available_models", gr.get("available_models"));
    }

    private JsonObject packageSimple(JsonObject p) {
        return o("id", p.get("id"), "name", p.get("name"), "image", image(i(p, "image")),
                "sales", seed("sales", i(p, "sales")) == null ? JsonNull.INSTANCE : seed("sales", i(p, "sales")),
                "mail", p.get("mail"), "price", p.get("price"), "origin_price", p.get("origin_price"), "weight", p.get("weight"),
                "groups", p.get("groups"), "gifts", p.get("gifts"), "enable", p.get("enable"));
    }

    private JsonElement marketList(Map<String, String> p) {
        int page = Math.max(0, num(p, "page"));
        String type = str(p, "type");
        final int size = 10;
        JsonArray goods = new JsonArray();
        JsonArray packages = new JsonArray();
        int n = 0;
        for (JsonElement e : market.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("enable").getAsBoolean() && (type.isEmpty() || type.equals(s(g, "type"))) && n++ / size == page) {
                goods.add(goodsSimple(g));
            }
        }
        n = 0;
        for (JsonElement e : market.getAsJsonArray("packages")) {
            JsonObject pk = e.getAsJsonObject();
            if (pk.get("enable").getAsBoolean() && (type.isEmpty() || type.equals(s(pk, "type"))) && n++ / size == page) {
                packages.add(packageSimple(pk));
            }
        }
        return o("goods", goods, "packages", packages);
    }

    private JsonElement groupDetail(Map<String, String> p) {
        JsonObject gr = seed("groups", num(p, "group_id"));
        if (gr == null) {
            throw new Biz("商品不存在");
        }
        return o("group", o("id", gr.get("id"), "name", gr.get("name"), "count", gr.get("count"),
                "goods", goodsFull(goods(i(gr, "goods"))), "model", model(i(gr, "model")),
                "available_models", models(gr.getAsJsonArray("available_models"))));
    }

    private JsonElement packageDetail(Map<String, String> p) {
        JsonObject pk = pkg(num(p, "package_id"));
        JsonArray groups = new JsonArray();
        for (JsonElement id : pk.getAsJsonArray("groups")) {
            groups.add(groupSimple(id.getAsInt()));
        }
        JsonArray gifts = new JsonArray();
        for (JsonElement id : pk.getAsJsonArray("gifts")) {
            gifts.add(groupSimple(id.getAsInt()));
        }
        JsonObject detail = packageSimple(pk);
        detail.remove("origin_price");
        detail.add("mail", seed("mails", i(pk, "mail")) == null ? JsonNull.INSTANCE : seed("mails", i(pk, "mail")));
        detail.add("groups", groups);
        detail.add("gifts", gifts);
        return o("available_models", models(pk.getAsJsonArray("available_models")),
                "gift_images", images(pk.getAsJsonArray("gift_images")), "group_images", images(pk.getAsJsonArray("group_images")),
                "package", detail, "pay_methods", app.get("pay_methods"));
    }

    // ---------------------------------------------------------------- market: charges

    private JsonArray availableModels(MarketCharge mc) {
        return mc.pkg != 0 ? pkg(mc.pkg).getAsJsonArray("available_models") : goods(mc.goods).getAsJsonArray("all_models");
    }

    private boolean mailed(MarketCharge mc) {
        JsonObject mail = mc.pkg != 0 ? seed("mails", i(pkg(mc.pkg), "mail"))
                : mc.model == 0 ? null : seed("mails", i(seed("models", mc.model), "mail"));
        return mail != null;
    }

    private boolean needsSign(MarketCharge mc) {
        return mc.model != 0 && seed("models", mc.model).get("need_sign").getAsBoolean();
    }

    /**
     * Missing information first (model, name to design, address), then payment, then the steps
     * after payment.
     */
    private String status(MarketCharge mc) {
        if (mc.cancelled) {
            return "cancel";
        }
        if (mc.model == 0) {
            return "to_choice_model";
        }
        if (needsSign(mc) && mc.userSign == 0 && mc.signName.isEmpty()) {
            return "to_commit_name";
        }
        if (mailed(mc) && mc.address.isEmpty()) {
            return "to_address";
        }
        if (!mc.paid) {
            return "to_pay";
        }
        if (mc.stage == null) {
            mc.stage = needsSign(mc) && mc.userSign == 0 ? "to_design" : mailed(mc) ? "to_deliver" : "to_comment";
        }
        return mc.stage;
    }

    private JsonObject chargeJson(MarketCharge mc, boolean detail) {
        JsonObject json = o("id", mc.id, "order_no", orderNo(charges.get(mc.id)), "create_time", time(mc.created),
                "pay_time", time(mc.payTime), "price", mc.price, "count", mc.count, "sign_name", mc.signName,
                "extra", mc.extra, "address", mc.address, "contact", mc.contact, "phone", mc.phone,
                "status", status(mc), "user", mc.user, "pay_method", mc.payMethod, "pingpp_no", "ch_" + mc.id,
                "expert_sign_charge", 0, "custom_sign_charge", 0, "expert_user_sign", mc.userSign,
                "express", seed("express", mc.express) == null ? JsonNull.INSTANCE : seed("express", mc.express),
                "express_company", mc.express, "express_number", mc.expressNumber,
                "deliver_time", time(mc.deliverTime), "receive_time", time(mc.receiveTime),
                "is_reality_goods", mailed(mc), "is_sign_design", needsSign(mc), "is_comment", !mc.comment.isEmpty());
        if (detail) {
            json.add("goods", mc.goods == 0 ? JsonNull.INSTANCE : goodsSimple(goods(mc.goods)));
            json.add("model", model(mc.model));
            json.add("package", mc.pkg == 0 ? JsonNull.INSTANCE : packageSimple(pkg(mc.pkg)));
        } else {
            json.addProperty("goods", mc.goods);
            json.addProperty("model", mc.model);
            json.addProperty("package", mc.pkg);
        }
        return json;
    }

    private JsonElement chargeResult(MarketCharge mc) {
        JsonObject result = o("market_charge", chargeJson(mc, false));
        if (!mc.paid && !mc.cancelled) {
            result.add("pingpp_charge", pingpp(charges.get(mc.id)));
        }
        return result;
    }

    private MarketCharge ownMarketCharge(Map<String, String> p) {
        User user = user(p);
        MarketCharge mc = marketCharges.get(num(p, "charge_id"));
        if (mc == null || mc.user != user.id) {
            throw new Biz("订单不存在");
        }
        return mc;
    }

    private JsonElement createMarketCharge(Map<String, String> p) {
        User user = user(p);
        MarketCharge mc = new MarketCharge();
        mc.user = user.id;
        mc.goods = num(p, "goods_id");
        mc.pkg = mc.goods == 0 ? num(p, "package_id") : 0;
        JsonObject goods = mc.goods != 0 ? goods(mc.goods) : null;
        JsonObject pkg = mc.pkg != 0 ? pkg(mc.pkg) : null;
        if (goods == null && pkg == null) {
            throw new Biz("商品不存在");
        }
        mc.model = num(p, "model_id");
        if (mc.model != 0 && !contains(availableModels(mc), mc.model)) {
            throw new Biz("型号无效");
        }
        if (goods != null && mc.model == 0) {
            throw new Biz("请选择型号");
        }
        mc.count = pkg != null ? 1 : Math.max(1, num(p, "count"));
        JsonObject mail = goods != null ? seed("mails", i(seed("models", mc.model), "mail")) : null;
        if (mail != null && mc.count < i(mail, "min_count")) {
            throw new Biz("购买数量不能少于" + i(mail, "min_count"));
        }
        mc.userSign = num(p, "user_sign_id");
        if (mc.userSign != 0) {
            UserSign us = userSigns.get(mc.userSign);
            if (us == null || us.user != user.id || us.status != 2) {
                throw new Biz("签名不存在");
            }
        }
        JsonObject method = payMethod(num(p, "pay_method_id"));
        mc.payMethod = i(method, "id");
        mc.signName = str(p, "name");
        mc.extra = str(p, "extra");
        mc.contact = str(p, "contact");
        mc.phone = str(p, "phone");
        mc.address = str(p, "address");
        mc.price = pkg != null ? i(pkg, "price")
                : i(seed("models", mc.model), "price") * mc.count + (mail == null ? 0 : i(mail, "price"));
        mc.created = now();
        Charge c = newCharge("market", 0, mc.price, null, s(method, "symbol"), pkg != null ? s(pkg, "name") : s(goods, "name"));
        mc.id = c.id;
        c.target = mc.id;
        marketCharges.put(mc.id, mc);
        return chargeResult(mc);
    }

    private JsonElement getMarketCharge(Map<String, String> p) {
        return chargeResult(ownMarketCharge(p));
    }

    /** The name to design (sign_name, extra) of a charge that waits for it. */
    private JsonElement setSignName(Map<String, String> p) {
        MarketCharge mc = ownMarketCharge(p);
        String name = required(p, "sign_name", "请输入要设计的名字");
        if (!status(mc).equals("to_commit_name")) {
            throw new Biz("订单当前不需要填写名字");
        }
        mc.signName = name;
        mc.extra = str(p, "extra");
        return chargeResult(mc);
    }

    private boolean shipped(MarketCharge mc) {
        String status = status(mc);
        return status.equals("cancel") || status.equals("to_receive") || status.equals("to_comment") || status.equals("complete");
    }

    private JsonElement setMarketAddress(Map<String, String> p) {
        MarketCharge mc = ownMarketCharge(p);
        if (shipped(mc)) {
            throw new Biz("订单已发货，不能修改地址");
        }
        mc.contact = required(p, "contact", "请填写联系人");
        mc.phone = required(p, "phone", "请填写手机号码");
        checkPhone(mc.phone);
        mc.address = required(p, "address", "请填写收货地址");
        return chargeResult(mc);
    }

    private JsonElement choiceModel(Map<String, String> p) {
        MarketCharge mc = ownMarketCharge(p);
        if (shipped(mc)) {
            throw new Biz("订单已发货，不能修改型号");
        }
        int model = num(p, "model_id");
        if (!contains(availableModels(mc), model)) {
            throw new Biz("型号无效");
        }
        mc.model = model;
        return chargeResult(mc);
    }

    private JsonElement marketChargeList(Map<String, String> p) {
        User user = user(p);
        int page = Math.max(0, num(p, "page"));
        final int size = 10;
        List<MarketCharge> mine = new ArrayList<>();
        for (MarketCharge mc : marketCharges.values()) {
            if (mc.user == user.id) {
                mine.add(0, mc);
            }
        }
        JsonArray list = new JsonArray();
        for (int k = page * size; k < Math.min(mine.size(), (page + 1) * size); k++) {
            list.add(chargeJson(mine.get(k), true));
        }
        return o("market_charge_list", list);
    }

    private JsonElement payMarketCharge(Map<String, String> p) {
        MarketCharge mc = ownMarketCharge(p);
        if (!status(mc).equals("to_pay")) {
            throw new Biz("订单当前不需要支付");
        }
        return chargeResult(mc);
    }

    private JsonElement cancelMarketCharge(Map<String, String> p) {
        MarketCharge mc = ownMarketCharge(p);
        if (mc.paid || mc.cancelled) {
            throw new Biz("订单不能取消");
        }
        mc.cancelled = true;
        return chargeResult(mc);
    }

    private JsonElement receiveExpress(Map<String, String> p) {
        MarketCharge mc = ownMarketCharge(p);
        if (!status(mc).equals("to_receive")) {
            throw new Biz("订单尚未发货");
        }
        mc.stage = "to_comment";
        mc.receiveTime = now();
        return chargeResult(mc);
    }

    private JsonElement commentMarketCharge(Map<String, String> p) {
        MarketCharge mc = ownMarketCharge(p);
        if (!status(mc).equals("to_comment")) {
            throw new Biz("订单当前不能评价");
        }
        mc.comment = required(p, "comment", "请填写评价");
        if (!str(p, "action").matches("Bad|Praise")) {
            throw new Biz("请选择差评或好评");
        }
        mc.stage = "complete";
        return chargeResult(mc);
    }

    /**
     * The shop's part of a paid charge: design done (to_design to to_deliver, or to_comment when
     * nothing is posted), shipped (to_deliver to to_receive, with an express number). Returns the
     * new status, or null if there is nothing to do.
     */
    String advanceMarketCharge(int chargeId) {
        MarketCharge mc = marketCharges.get(chargeId);
        if (mc == null) {
            return null;
        }
        switch (status(mc)) {
            case "to_design":
                mc.stage = mailed(mc) ? "to_deliver" : "to_comment";
                return mc.stage;
            case "to_deliver":
                // The express company is always the first seeded entry, and the tracking number is
                // a random ten-digit value with a fixed prefix, not a number taken from a real
                // shipment.
                mc.express = i(market.getAsJsonArray("express").get(0).getAsJsonObject(), "id");
                mc.expressNumber = String.format("SF%010d", random.nextInt(1000000000));
                mc.deliverTime = now();
                mc.stage = "to_receive";
                return mc.stage;
            default:
                return null;
        }
    }
}
