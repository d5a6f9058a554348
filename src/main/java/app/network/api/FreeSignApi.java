/*
 * Form-encoded POST calls for a font list, a list of online free signs and a free sign image.
 * getFontList decodes into a type from the domain package, while the other two decode into model
 * types.
 */
package app.network.api;

import com.pelrorio.domain.FreeFontList;
import com.pelrorio.model.OnlineSignImageResponse;
import com.pelrorio.model.OnlineSignResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FreeSignApi {

    @FormUrlEncoded
    @POST("font/get_font_list/")
    Call<FreeFontList> getFontList(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("free_sign/get_list/")
    Call<OnlineSignResponse> getOnlineSignList(@FieldMap Map<String, Object> options);

    @FormUrlEncoded
    @POST("free_sign/get_image/")
    Call<OnlineSignImageResponse> getOnlineSignImage(@FieldMap Map<String, Object> options);

}
