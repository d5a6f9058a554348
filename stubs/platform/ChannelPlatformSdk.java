/*
 * Stand-in for the app-market channel SDK behind com.pelrorio.util.PlatformSdk (the channel's
 * sign-in and billing SDK is not served on Maven Central). Neither is available here:
 * isAvailable() is false; login (the inherited no-op) gives no user, since UserInfoCallback has
 * no error path; every order/payment call answers the listener's onError(ERROR_NOT_AVAILABLE) on
 * the main thread. Nothing is ever paid.
 */
package platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pelrorio.util.PlatformSdk;

import java.util.Map;

public class ChannelPlatformSdk extends PlatformSdk {

    /** The code handed to ResultListener.onError: the channel SDK is not available. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void submitOrder(Activity activity, ResultListener listener, String name, String requirement, int scriptCount, int videoCount, int modifyCount, int designerId, String paySymbol, int couponId) {
        refuse(listener);
    }

    @Override
    public void createOrder(Activity activity, ResultListener listener, boolean isAppendVideo, Map<String, Object> params) {
        refuse(listener);
    }

    @Override
    public void createPayment(Activity mActivity, ResultListener listener, Map<String, Object> params) {
        refuse(listener);
    }

    @Override
    public void queryPayment(Activity activity, ResultListener listener, Map<String, Object> params) {
        refuse(listener);
    }

    private static void refuse(final ResultListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NOT_AVAILABLE);
            }
        });
    }
}
