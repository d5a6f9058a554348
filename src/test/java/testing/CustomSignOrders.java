/*
 * Prepares custom sign orders for screen tests by calling the app's Retrofit services as a
 * signed-in client would, and uses BackendServer's methods for the steps no client can take:
 * payment and the designer's work. order creates a charge, pays it, finds the new order at the
 * head of the order list and advances it step by step. modify, record and complete first read the
 * latest round's scripts to get a script id. Every request is built by RequestParams from the
 * given context, so a user must already be logged in, for example through PhoneSession.login.
 */
package testing;

import android.content.Context;

import com.pelrorio.model.CustomSignDetail;
import com.pelrorio.model.CustomSignListResponse;

import java.util.List;

import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.CouponApi;
import app.network.api.CustomSignApi;
import backend.BackendServer;

/**
 * Test set-up for the custom sign screens, through the app's own API classes: custom sign orders
 * brought to a status by the backend stand-in's test hooks.
 */
public final class CustomSignOrders {
    private CustomSignOrders() {
    }

    /**
     * Orders the basic meal (3 scripts, 1 video, 2 modify times) for the logged-in user, pays it
     * through the test hook and lets the designer take the given number of steps (1: scripts to
     * check). Returns the order id.
     */
    public static int order(Context context, BackendServer server, String name, int designerSteps) {
        CustomSignApi api = RetrofitFactory.createService(CustomSignApi.class);
        // This only creates the charge, which stays unpaid. The next line pays it through
        // lastChargeId, so no other charge may be created between these two calls.
        Backend.body(api.createCharge(RequestParams.buildChargeParams(context, name, "大气", 3, 1, 2, 1, 1, 0)));
        server.markPaid(server.lastChargeId());
        // The first list entry is taken as the order just paid, which relies on the list being
        // newest first; an empty list throws IndexOutOfBoundsException.
        int id = orders(context).get(0).getId();
        // designerSteps 0 leaves the order just paid. Each step is one advanceCustomSign call, and
        // its returned status, or -1, is ignored here.
        for (int i = 0; i < designerSteps; i++) {
            server.advanceCustomSign(id);
        }
        return id;
    }

    /** Takes the one praise coupon (universal) for the logged-in user. */
    public static void praiseCoupon(Context context) {
        Backend.body(RetrofitFactory.createService(CouponApi.class).getCoupon(RequestParams.buildCouponParams(context)));
    }

    /** The logged-in user's orders, newest first. */
    public static List<CustomSignListResponse.ResultBean> orders(Context context) {
        return Backend.body(RetrofitFactory.createService(CustomSignApi.class).getCustomSignList(RequestParams.newParams(context))).getResult();
    }

    /** The scripts of an order's latest round. */
    public static List<CustomSignDetail.ResultBean.ProcessBean.ScriptBean> latestScripts(Context context, int orderId) {
        CustomSignApi api = RetrofitFactory.createService(CustomSignApi.class);
        List<CustomSignDetail.ResultBean.ProcessBean> rounds = Backend.body(api.getCustomSignDetail(RequestParams.buildDetailParams(context, orderId))).getResult().getProcess();
        // The last element of the process list is taken as the latest round; an order with no
        // rounds makes this throw.
        return rounds.get(rounds.size() - 1).getScript();
    }

    /** Asks for a modification of the first script of the latest round. */
    public static void modify(Context context, int orderId) {
        int scriptId = latestScripts(context, orderId).get(0).getId();
        // The suggestion goes as a JSON array built by string concatenation; script id 7, for
        // example, gives [{"script_id":7,"suggestion":...}] with the fixed text.
        Backend.body(RetrofitFactory.createService(CustomSignApi.class).addModifySuggestion(
                RequestParams.buildModifyParams(context, orderId, "[{\"script_id\":" + scriptId + ",\"suggestion\":\"再大气些\"}]")));
    }

    /** Asks to record the first script of the latest round. */
    public static void record(Context context, int orderId) {
        int scriptId = latestScripts(context, orderId).get(0).getId();
        Backend.body(RetrofitFactory.createService(CustomSignApi.class).addScriptRecord(
                RequestParams.buildRecordParams(context, orderId, "[{\"script_id\":" + scriptId + "}]")));
    }

    /** Asks to record the first script of an order that has scripts to check, and the designer records it. */
    public static void complete(Context context, BackendServer server, int orderId) {
        // The user's record request goes first, so that the designer step that follows acts on it.
        record(context, orderId);
        server.advanceCustomSign(orderId);
    }
}
