/*
 * Retrofit calls for the customized_sign endpoints: price, list and detail of custom signs, option
 * and introduction lookups, recording a script or a modification suggestion, and creating a
 * charge. Each method posts its map as form fields and returns a Call whose body the configured
 * Retrofit converter decodes into the declared model.
 */
package app.network.api;

import com.pelrorio.model.ChargeResponse;
import com.pelrorio.model.CustomSignDetail;
import com.pelrorio.model.CustomSignIntroResponse;
import com.pelrorio.model.CustomSignListResponse;
import com.pelrorio.model.CustomSignOptionsResponse;
import com.pelrorio.model.MarketChargeResponse;
import com.pelrorio.model.NormalActionResponse;
import com.pelrorio.model.PriceResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CustomSignApi {
    @POST("customized_sign/get_price/")
    @FormUrlEncoded
    Call<PriceResponse> getPrice(@FieldMap Map<String, Object> options);

    @POST("customized_sign/get_customized_sign_list/")
    @FormUrlEncoded
    Call<CustomSignListResponse> getCustomSignList(@FieldMap Map<String, Object> options);

    @POST("customized_sign/get_customized_sign_detail/")
    @FormUrlEncoded
    Call<CustomSignDetail> getCustomSignDetail(@FieldMap Map<String, Object> options);

    /**
     * Shares the create_charge path with createMarketCharge; the request is built the same way,
     * and only the model the response body is decoded into differs, so the caller picks the method
     * by the model it needs.
     */
    @POST("customized_sign/create_charge/")
    @FormUrlEncoded
    Call<ChargeResponse> createCharge(@FieldMap Map<String, Object> options);

    @POST("customized_sign/add_script_record/")
    @FormUrlEncoded
    Call<NormalActionResponse> addScriptRecord(@FieldMap Map<String, Object> options);

    @POST("customized_sign/get_options/")
    @FormUrlEncoded
    Call<CustomSignOptionsResponse> getOptions(@FieldMap Map<String, Object> options);

    /**
     * Same endpoint as createCharge, with the reply decoded as MarketChargeResponse instead.
     */
    @POST("customized_sign/create_charge/")
    @FormUrlEncoded
    Call<MarketChargeResponse> createMarketCharge(@FieldMap Map<String, Object> options);

    @POST("customized_sign/add_modify_suggestion/")
    @FormUrlEncoded
    Call<NormalActionResponse> addModifySuggestion(@FieldMap Map<String, Object> options);

    @POST("customized_sign/get_introductions/")
    @FormUrlEncoded
    Call<CustomSignIntroResponse> getIntroductions(@FieldMap Map<String, Object> options);
}
