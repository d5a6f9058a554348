/*
 * Creates expert-sign orders through PayApi and SignApi with the application context, then uses
 * BackendServer methods to pay them and, optionally, finish them. order depends on list() giving
 * the new sign as its last entry, both before and after finishing.
 */
package testing;

import android.content.Context;

import com.pelrorio.model.SignListResponse;
import com.pelrorio.model.UserSignEntity;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.PayApi;
import app.network.api.SignApi;
import backend.BackendServer;

/**
 * Test set-up through the backend stand-in's own endpoints: expert signs ordered for the logged-in
 * user, paid (the test's own call) and finished by the designer.
 */
public final class UserSigns {
    private UserSigns() {
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Orders a design of an expert sign for the logged-in user (video "2" or "1"), pays it and, if
     * asked, has it finished; returns the user sign as the sign list gives it.
     */
    public static UserSignEntity order(BackendServer server, int expertSignId, String name, String video, boolean finish) {
        Map<String, Object> params = RequestParams.getChargeParams(app(), "alipay", expertSignId, name, "", video, 0);
        Backend.body(RetrofitFactory.createService(PayApi.class).createCharge(params));
        // This pays the charge just created, so no other charge may be created between these
        // calls, since lastChargeId names only the latest.
        server.markPaid(server.lastChargeId());
        List<UserSignEntity> mine = list();
        // The last entry of list() is taken as the sign just ordered; an empty list throws.
        UserSignEntity sign = mine.get(mine.size() - 1);
        if (finish) {
            // finishUserSign's boolean result is ignored, so a sign that is not designing comes
            // back unchanged.
            server.finishUserSign(sign.getUser_sign_id());
            // The list is read again so that the returned entity shows the sign's state after
            // finishing.
            mine = list();
            sign = mine.get(mine.size() - 1);
        }
        return sign;
    }

    /** The logged-in user's signs (sign/sign_list). */
    public static List<UserSignEntity> list() {
        SignListResponse response = Backend.body(RetrofitFactory.createService(SignApi.class)
                .getSignList(RequestParams.getSignListParams(app(), 1, 100)));
        return response.getResult().getUser_signs();
    }
}
