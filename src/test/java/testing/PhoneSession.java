/*
 * Logs a phone number in by calling LoginApi directly, reads the verify code from BackendServer in
 * place of an SMS, and saves the login result through SessionUtils so that later requests act for
 * that user.
 */
package testing;

import android.content.Context;

import com.pelrorio.model.AccreditLoginResponse;
import com.pelrorio.util.SessionUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.LoginApi;
import backend.BackendServer;

/** Logs a phone in at the backend stand-in (verify code, then comm/login) and saves the session as the app does. */
public final class PhoneSession {
    private PhoneSession() {
    }

    public static void login(BackendServer server, String phone) {
        Context context = RuntimeEnvironment.getApplication();
        LoginApi api = RetrofitFactory.createService(LoginApi.class);
        Map<String, Object> params = RequestParams.buildParams(context);
        params.put("phone", phone);
        Backend.body(api.sendVerifyCode(params));
        // The same map is reused, so the login request carries both the phone and the code. The
        // code must be read after sendVerifyCode, or getVerifyCode gives null or an older code.
        params.put("verify_code", server.getVerifyCode(phone));
        AccreditLoginResponse response = Backend.body(api.login(params));
        SessionUtils.saveLoginResult(context, response.getResult(), "phone");
    }
}
