package testing;

import com.pelrorio.provider.C;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Starts the backend stand-in once and points the app at it, fresh from its seed data for each
 * test; installs the app's provider as the
 * platform does before the application starts; waits for answers on the main looper.
 */
public final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    public static BackendServer start() {
        Robolectric.setupContentProvider(C.class, "com.braroro.fonttypefacedemo.appprovider");
        enableClicks();
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("service.base.url", server.getBaseUrl());
            answerOnMainThread();
        }
        server.reset();
        return server;
    }

    /**
     * ButterKnife ignores clicks until a reset that it posts to the main looper runs; a test that
     * ends right after a click leaves that reset to a looper that is gone.
     */
    private static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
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
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
