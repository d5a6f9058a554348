/*
 * Robolectric test of how BaseResponseCallback handles failures, run against a local HTTP server.
 * setUp starts Backend and an HttpServer on a free loopback port, and its handler answers every
 * path with the JSON in answer after sleeping delayMillis. ConfigCallback sends the config request
 * to that server with a chosen timeout, and call() waits through Backend.waitFor until a success
 * or a failure sets done. The tests then check which failure arrived and what was toasted.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.pelrorio.exception.BusinessException;
import com.pelrorio.exception.PartnerException;
import com.pelrorio.exception.SystemException;
import com.pelrorio.exception.UnknowException;
import com.pelrorio.model.AppConfigResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import app.network.api.CommonApi;
import retrofit2.Call;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class BaseResponseCallbackTest {
    private HttpServer server;
    /**
     * These fields are volatile because the server handler reads them on its own thread while the
     * test thread writes them.
     */
    private volatile String answer;
    private volatile long delayMillis;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Port 0 lets the system pick a free port, which onFinish reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                // delayMillis is 0 unless a test sets it, and the timeout test uses 2500 so the
                // reply comes after the client has given up.
                Thread.sleep(delayMillis);
            } catch (InterruptedException ignored) {
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The content length is the byte count of the UTF-8 body, not the string length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        // Stopping with no delay closes this test's server before the next test binds a new port.
        server.stop(0);
    }

    private ConfigCallback call(String json, int timeout) {
        answer = json;
        ConfigCallback callback = new ConfigCallback(activity, timeout);
        // Calling onFinish directly starts the request, because the override in ConfigCallback
        // does the enqueue.
        callback.onFinish();
        // Waiting on done ensures the assertions run only after onSuccess or onFailure has
        // finished.
        Backend.waitFor(() -> callback.done);
        return callback;
    }

    @Test
    public void errorStatusIsToastedAndCategorisedByCode() {
        // Each pair maps a status code to the expected exception class, and 5 matches none of the
        // other codes, so it gives UnknowException.
        Object[][] cases = {{10001, SystemException.class}, {20001, BusinessException.class},
                {30001, PartnerException.class}, {5, UnknowException.class}};
        for (Object[] c : cases) {
            // A non-success status is delivered to onFailure as the categorised exception, and its
            // description is the text toasted.
            ConfigCallback callback = call("{\"status\":{\"code\":" + c[0] + ",\"description\":\"bad " + c[0] + "\"}}", 8);
            assertEquals(c[1], callback.failure.getClass());
            assertEquals("bad " + c[0], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void timeoutShowsTheTimeoutToast() {
        delayMillis = 2500;
        ConfigCallback callback = call("{}", 1);
        assertTrue(callback.failure instanceof SocketTimeoutException);
        assertEquals(activity.getString(com.braroro.fonttypefacedemo.R.string.network_timeout), ShadowToast.getTextOfLatestToast());
    }

    private class ConfigCallback extends BaseResponseCallback<AppConfigResponse> {
        private final int timeout;
        /**
         * done is set on the callback thread and polled by the waiting test, and failure is
         * written before done, so the volatile write makes it visible once done is seen.
         */
        volatile boolean done;
        Throwable failure;

        ConfigCallback(Activity context, int timeout) {
            // The request is sent with empty parameters.
            super(context, new HashMap<>());
            this.timeout = timeout;
        }

        @Override
        protected void onSuccess(Call<AppConfigResponse> call, @NonNull AppConfigResponse response) {
            done = true;
        }

        @Override
        public void onFailure(Call<AppConfigResponse> call, Throwable throwable) {
            // super runs first, so the base class has shown its toast before done releases the
            // waiting test.
            super.onFailure(call, throwable);
            failure = throwable;
            done = true;
        }

        @Override
        protected void onFinish() {
            // Each request uses a fresh service pointed at this test's port with the timeout under
            // test.
            RetrofitFactory.createServiceForHost(CommonApi.class, "http://localhost:" + server.getAddress().getPort() + "/", timeout)
                    .getConfig(params).enqueue(this);
        }
    }
}
