package testing;

import android.content.Context;

import com.pelrorio.model.SignListResponse;
import com.pelrorio.model.UserSignEntity;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.PayApi;
import app.network.api.SignApi;
import backend.BackendServer;
import retrofit2.Response;

/**
 * Test set-up through the backend stand-in's own endpoints: a fresh phone account logged in as the
 * app stores it, and expert signs ordered, paid (the test's own call) and finished by the designer.
 */
public final class UserSigns {
    private UserSigns() {
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static <T> T call(retrofit2.Call<T> call) {
        try {
            Response<T> response = call.execute();
            if (response.body() == null) {
                throw new AssertionError("no answer from " + call.request().url());
            }
            return response.body();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Logs a new phone account in. */
    public static void login(BackendServer server) {
        PhoneSession.login(server, String.format("139%08d", ThreadLocalRandom.current().nextInt(100_000_000)));
    }

    /**
     * Orders a design of an expert sign for the logged-in user (video "2" or "1"), pays it and, if
     * asked, has it finished; returns the user sign as the sign list gives it.
     */
    public static UserSignEntity order(BackendServer server, int expertSignId, String name, String video, boolean finish) {
        Map<String, Object> params = RequestParams.getChargeParams(app(), "alipay", expertSignId, name, "", video, 0);
        call(RetrofitFactory.createService(PayApi.class).createCharge(params));
        server.markPaid(server.lastChargeId());
        List<UserSignEntity> mine = list();
        UserSignEntity sign = mine.get(mine.size() - 1);
        if (finish) {
            server.finishUserSign(sign.getUser_sign_id());
            mine = list();
            sign = mine.get(mine.size() - 1);
        }
        return sign;
    }

    /** The logged-in user's signs (sign/sign_list). */
    public static List<UserSignEntity> list() {
        SignListResponse response = call(RetrofitFactory.createService(SignApi.class)
                .getSignList(RequestParams.getSignListParams(app(), 1, 100)));
        return response.getResult().getUser_signs();
    }
}
