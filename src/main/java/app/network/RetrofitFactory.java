/*
 * Builds Retrofit service proxies, each over a fresh OkHttpClient. The shorter overloads fill in
 * the base URL from the system property and DEFAULT_TIMEOUT, and all of them end in the
 * four-argument createServiceForHost. That method applies one timeout to connect, read and write,
 * lets OkHttp retry failed connections and parses bodies with Gson.
 */
package app.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    /**
     * Timeouts are in seconds. createServiceForHost applies whatever value it is given and does
     * not check it against MIN_TIMEOUT or MAX_TIMEOUT.
     */
    public static final int MIN_TIMEOUT = 1;
    public static final int DEFAULT_TIMEOUT = 8;
    public static final int MAX_TIMEOUT = 15;


    // the system property "service.base.url" points the app at another server (the backend stand-in)
    private static final String BASE_URL = System.getProperty("service.base.url", "http://www.service-host.example/");

    public static <Service> Service createService(Class<Service> clz) {
        return createServiceForHost(clz, BASE_URL);
    }

    public static <Service> Service createService(Class<Service> clz, int timeout) {
        return createServiceForHost(clz, BASE_URL, timeout);
    }

    public static <Service> Service createServiceForHost(Class<Service> clz, String hostUrl) {
        return createServiceForHost(clz, hostUrl, DEFAULT_TIMEOUT);
    }

    public static <Service> Service createServiceForHost(Class<Service> clz, String hostUrl, int timeout) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);

        OkHttpClient client = builder.build();
        // Each new client gets its own dispatcher, so this cap of 16 concurrent requests per host
        // applies to each created service separately, not across the whole app.
        client.dispatcher().setMaxRequestsPerHost(16);

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(hostUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(clz);
    }
}
