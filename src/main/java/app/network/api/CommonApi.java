/*
 * Two form-encoded POST calls, one for area data and one for app configuration, each taking its
 * request fields as a map and using a path relative to the Retrofit base URL.
 */
package app.network.api;

import com.pelrorio.model.AppConfigResponse;
import com.pelrorio.model.AreaResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CommonApi {

    @POST("comm/get_area/")
    @FormUrlEncoded
    Call<AreaResponse> getArea(@FieldMap Map<String, Object> options);

    @POST("config/get_config/")
    @FormUrlEncoded
    Call<AppConfigResponse> getConfig(@FieldMap Map<String, Object> options);

}
