/*
 * Login requests: quick login, login, sending a verification code, and an update_v2 call.
 * updateV2, quickLogin and login all decode into the same AccreditLoginResponse, so code that
 * handles that response can serve any of the three; each sends only its map as form fields.
 */
package app.network.api;

import com.pelrorio.domain.SendAuthCodeResponse;
import com.pelrorio.model.AccreditLoginResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi {

    @FormUrlEncoded
    @POST("comm/update_v2/")
    Call<AccreditLoginResponse> updateV2(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("comm/quick_login/")
    Call<AccreditLoginResponse> quickLogin(@FieldMap Map<String, Object> options);

    /**
     * Its model comes from com.pelrorio.domain, not com.pelrorio.model like the others.
     */
    @FormUrlEncoded
    @POST("comm/send_verify_code/")
    Call<SendAuthCodeResponse> sendVerifyCode(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("comm/login/")
    Call<AccreditLoginResponse> login(@FieldMap Map<String, Object> options);

}
