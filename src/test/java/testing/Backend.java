/*
 * start is the one call every test makes first: on each call it resets static state the app and
 * libraries keep, while the server, the base URL property and Retrofit's platform choice are set
 * up only on the first call and kept for the whole JVM. body and waitFor are the two ways tests
 * get answers: body blocks on a call made by the test itself, while waitFor pumps the main looper
 * so the app's own callbacks run.
 */
package testing;

import androidx.core.content.FileProvider;

import com.braroro.fonttypefacedemo.wxapi.WXPayEntryActivity;
import com.pelrorio.model.BaseResponse;
import com.pelrorio.provider.C;
import com.umeng.socialize.ShareAction;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Starts the backend stand-in once and points the app at it, fresh from its seed data for each
 * test; installs the app's provider as the
 * platform does before the application starts; clears what the stand-ins and FileProvider keep
 * in static state across tests; waits for answers on the main looper.
 */
public final class Backend {
    /**
     * Created once and reused; reset restores its seed data for each test.
     */
    private static BackendServer server;

    private Backend() {
    }

    public static BackendServer start() {
        // Installed on every call, since each test gets a new application.
        Robolectric.setupContentProvider(C.class, "com.braroro.fonttypefacedemo.appprovider");
        enableClicks();
        clearFileProviderRoots();
        ShareAction.SHARES.clear();
        WXPayEntryActivity.setNextResult(null);
        if (server == null) {
            // Port 0 lets the server take any free port; the URL is read back from it.
            server = BackendServer.start(0);
            // Set before the app builds any service, so its requests go to this server.
            System.setProperty("service.base.url", server.getBaseUrl());
            answerOnMainThread();
        }
        // Restores the seed data so no test sees another's charges or sessions.
        server.reset();
        return server;
    }

    /** FileProvider keeps each authority's roots in a static cache; every test has new data dirs. */
    private static void clearFileProviderRoots() {
        try {
            // Reads the private static cache by name; if the field is missing the test fails with
            // an AssertionError.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * ButterKnife ignores clicks until a reset that it posts to the main looper runs; a test that
     * ends right after a click leaves that reset to a looper that is gone.
     */
    private static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // A static flag, so it is set to true with a null instance.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Retrofit delivers callbacks on the main thread only on Android, which it tells by the VM's name. */
    private static void answerOnMainThread() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Retrofit picks its platform when this class is first loaded, so the swapped VM name
            // only takes effect if nothing loaded it earlier; finally puts the real name back
            // either way.
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Sends the request now (for a test's set-up or check) and returns the answer; fails unless it is a success. */
    public static <T extends BaseResponse> T body(Call<T> call) {
        try {
            Response<T> response = call.execute();
            T body = response.body();
            // A null body covers error codes, for which Retrofit leaves the body null, and
            // isSuccess catches answers that arrive but report failure.
            if (body == null || !body.isSuccess()) {
                throw new AssertionError(call.request().url() + " answered " + response.code()
                        + (body == null || body.getStatus() == null ? "" : ": " + body.getStatus().getDescription()));
            }
            return body;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // A wall-clock limit, not looper time, so a condition that never holds fails after about
        // ten real seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                // The short sleep gives network threads time to post their answers.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last pass runs whatever was posted by the step that made the condition true.
        ShadowLooper.idleMainLooper();
    }
}
