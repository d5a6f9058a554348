/*
 * Issues a GET to whatever URL the caller passes, returning the raw, undecoded response body.
 */
package app.network.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface FileDownloadApi {
    @GET
    Call<ResponseBody> fetchUrl(@Url String fileUrl);
}
