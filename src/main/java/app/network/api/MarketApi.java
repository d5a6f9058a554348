/*
 * Retrofit calls for the market endpoints, covering goods browsing (package list, goods and
 * package details, models) and the steps of a charge: create, pay, cancel, set an address, choose
 * a model, set a designer, confirm express receipt and comment. Nine of the sixteen methods decode
 * into MarketProductChargeResponse, so one model describes a charge after most of these steps.
 * Each method posts its map as form fields and returns a single-use Call.
 */
package app.network.api;

import com.pelrorio.model.MarketChargeListResponse;
import com.pelrorio.model.MarketChargeResponse;
import com.pelrorio.model.MarketGoodsDetailResponse;
import com.pelrorio.model.MarketGoodsModelsResponse;
import com.pelrorio.model.MarketGoodsPackageResponse;
import com.pelrorio.model.MarketGroupDetailResponse;
import com.pelrorio.model.MarketPackageDetailResponse;
import com.pelrorio.model.MarketProductChargeResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MarketApi {

    /**
     * createProductCharge and createCharge hit the same market/create_charge/ path with a form
     * body built the same way; they differ only in whether the reply is decoded as
     * MarketProductChargeResponse or MarketChargeResponse.
     */
    @FormUrlEncoded
    @POST("market/create_charge/")
    Call<MarketProductChargeResponse> createProductCharge(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("market/create_charge/")
    Call<MarketChargeResponse> createCharge(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("market/get_goods_detail/")
    Call<MarketGoodsDetailResponse> getGoodsDetail(@FieldMap Map<String, Object> options);

    /**
     * Reads a charge back using the same model as the calls that change a charge, such as
     * payCharge and cancelCharge.
     */
    @FormUrlEncoded
    @POST("market/get_charge/")
    Call<MarketProductChargeResponse> getCharge(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("market/set_address/")
    Call<MarketProductChargeResponse> setAddress(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("market/get_charge_list/")
    Call<MarketChargeListResponse> getChargeList(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("market/get_group_detail/")
    Call<MarketGroupDetailResponse> getGroupDetail(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("market/receive_express/")
    Call<MarketProductChargeResponse> receiveExpress(@FieldMap Map<String, Object> options);

    /**
     * getGoodsModels and getChargeModels use different paths but share MarketGoodsModelsResponse,
     * so a models list has the same shape whichever endpoint fills it.
     */
    @FormUrlEncoded
    @POST("market/get_goods_models/")
    Call<MarketGoodsModelsResponse> getGoodsModels(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("market/get_package_detail/")
    Call<MarketPackageDetailResponse> getPackageDetail(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("market/set_sign_name_designer/")
    Call<MarketProductChargeResponse> setSignNameDesigner(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("market/comment_charge/")
    Call<MarketProductChargeResponse> commentCharge(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("market/get_list/")
    Call<MarketGoodsPackageResponse> getGoodsPackageList(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("market/choice_model/")
    Call<MarketProductChargeResponse> choiceModel(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("market/cancel_charge/")
    Call<MarketProductChargeResponse> cancelCharge(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("market/pay_charge/")
    Call<MarketProductChargeResponse> payCharge(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("market/get_charge_models/")
    Call<MarketGoodsModelsResponse> getChargeModels(@FieldMap Map<String, Object> options);

}
