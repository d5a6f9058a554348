package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.google.gson.Gson;
import com.pelrorio.model.AccreditLoginResponse;
import com.pelrorio.util.SessionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestParamsTest {

    @Test
    public void tokenIsSentOnlyWhileLoggedIn() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(RequestParams.getCommonParams(context).containsKey("token"));

        SessionUtils.saveLoginResult(context, new Gson().fromJson("{\"info\":{\"token\":\"t9\"}}", AccreditLoginResponse.ResultBean.class), "phone");
        Map<String, Object> params = RequestParams.getPriceParams(context, 7, 3, "2");
        assertEquals("t9", params.get("token"));
        assertEquals("5.4.1", params.get("version"));
        assertEquals(7, params.get("expert_sign_id"));
        assertEquals(3, params.get("coupon_id"));
        assertEquals("2", params.get("is_video"));
    }
}
