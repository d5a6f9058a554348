/*
 * Declares Retrofit calls that list, add, update and delete a user's receipt addresses. Each posts
 * the given map as URL-encoded form fields and returns an unexecuted Call, so nothing is sent
 * until the caller runs execute() or enqueue(); a Call runs once, and clone() gives a fresh one.
 */
package app.network.api;

import com.pelrorio.model.AddressResponse;
import com.pelrorio.model.MarketAddressListResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AddressApi {

    @FormUrlEncoded
    @POST("user/get_receipt_address_list/")
    Call<MarketAddressListResponse> getReceiptAddressList(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("user/delete_receipt_address/")
    Call<AddressResponse> deleteReceiptAddress(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("user/update_receipt_address/")
    Call<AddressResponse> updateReceiptAddress(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("user/add_receipt_address/")
    Call<AddressResponse> addReceiptAddress(@FieldMap Map<String, Object> options);

}
