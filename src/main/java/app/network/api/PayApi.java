/*
 * Payment calls under pay/: price lookup, the payment channel list, and creating plain,
 * addition-video and modify-count charges. Three paths each appear twice, once decoded as
 * ChargeResponse and once as MarketChargeResponse; the request is built the same way and the
 * caller chooses the method whose model it needs.
 */
package app.network.api;

import com.pelrorio.model.ChannelListResponse;
import com.pelrorio.model.ChargeResponse;
import com.pelrorio.model.MarketChargeResponse;
import com.pelrorio.model.PriceResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PayApi {

    @POST("pay/create_charge/")
    @FormUrlEncoded
    Call<ChargeResponse> createCharge(@FieldMap Map<String, Object> options);

    @POST("pay/get_price/")
    @FormUrlEncoded
    Call<PriceResponse> getPrice(@FieldMap Map<String, Object> options);

    @POST("pay/create_charge/")
    @FormUrlEncoded
    Call<MarketChargeResponse> createMarketCharge(@FieldMap Map<String, Object> options);

    @POST("pay/create_addition_video_charge/")
    @FormUrlEncoded
    Call<MarketChargeResponse> createAdditionVideoCharge(@FieldMap Map<String, Object> options);

    @POST("pay/create_modify_count_charge/")
    @FormUrlEncoded
    Call<ChargeResponse> createModifyCountCharge(@FieldMap Map<String, Object> options);

    /**
     * Same path as createAdditionVideoCharge, with the reply read as ChargeResponse instead of
     * MarketChargeResponse.
     */
    @POST("pay/create_addition_video_charge/")
    @FormUrlEncoded
    Call<ChargeResponse> createAdditionVideoChargeAlt(@FieldMap Map<String, Object> options);

    @POST("pay/channel_list/")
    @FormUrlEncoded
    Call<ChannelListResponse> getChannelList(@FieldMap Map<String, Object> options);

    @POST("pay/create_modify_count_charge/")
    @FormUrlEncoded
    Call<MarketChargeResponse> createModifyCountMarketCharge(@FieldMap Map<String, Object> options);

}
