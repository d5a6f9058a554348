/*
 * Coupon requests over Retrofit: the user's coupon list, getting a coupon, and coupon description
 * text. Every map entry becomes one form field, and Retrofit rejects a null key or a null value in
 * the map when it builds the request.
 */
package app.network.api;

import com.pelrorio.model.CouponIntroduceResponse;
import com.pelrorio.model.CreateCouponResponse;
import com.pelrorio.model.UserCouponListResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CouponApi {

    @FormUrlEncoded
    @POST("coupon/get_user_coupon/")
    Call<UserCouponListResponse> getUserCouponList(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("coupon/get_coupon/")
    Call<CreateCouponResponse> getCoupon(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("coupon/get_coupon_desc/")
    Call<CouponIntroduceResponse> getCouponIntroduce(@FieldMap Map<String, Object> options);

}
