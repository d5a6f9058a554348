/*
 * Sign requests: recommended signs in two versions, a sign list, expert and user sign details,
 * modifying a user sign, and adding a comment on a user sign. Each method sends its map as
 * form-encoded fields to a path relative to the base URL.
 */
package app.network.api;

import com.pelrorio.model.ChargeResponse;
import com.pelrorio.model.RecommendSignListResponse;
import com.pelrorio.model.RecommendSignListV2Response;
import com.pelrorio.model.SignDetailResponse;
import com.pelrorio.model.SignListResponse;
import com.pelrorio.model.UserSignDetailResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SignApi {

    /**
     * Its reply is decoded as ChargeResponse, the same model the pay and customized_sign charge
     * calls use.
     */
    @FormUrlEncoded
    @POST("sign/add_user_sign_comment/")
    Call<ChargeResponse> addUserSignComment(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("sign/get_recommend_sign_v2/")
    Call<RecommendSignListV2Response> getRecommendSignV2(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("sign/sign_list/")
    Call<SignListResponse> getSignList(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("sign/expert_sign_details/")
    Call<SignDetailResponse> getExpertSignDetails(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("sign/user_sign_details_v2/")
    Call<UserSignDetailResponse> getUserSignDetailsV2(@FieldMap Map<String, Object> options);

    /**
     * Decoded as UserSignDetailResponse, the same model getUserSignDetailsV2 returns.
     */
    @FormUrlEncoded
    @POST("sign/modify_user_sign/")
    Call<UserSignDetailResponse> modifyUserSign(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("sign/get_recommend_sign/")
    Call<RecommendSignListResponse> getRecommendSign(@FieldMap Map<String, Object> options);

}
