/*
 * Turns Retrofit results for BaseResponse bodies into either a subclass's onSuccess or a single
 * failure path. onResponse sends bodies that are missing or not successful to handleErrorResponse.
 * That method wraps the request URL and form fields into a chain of exceptions and passes a
 * category-specific exception to onFailure. Every response, good or bad, is then logged with its
 * round-trip time. onFailure handles these wrapped errors and Retrofit's own transport failures
 * alike, showing a dialog or toast and reporting the throwable through UmengUtils.
 */
package app.network;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.braroro.fonttypefacedemo.R;
import com.google.gson.Gson;
import com.pelrorio.exception.BusinessException;
import com.pelrorio.exception.EmptyBodyException;
import com.pelrorio.exception.EmptyStatusException;
import com.pelrorio.exception.ParamsException;
import com.pelrorio.exception.PartnerException;
import com.pelrorio.exception.SSLException;
import com.pelrorio.exception.SystemException;
import com.pelrorio.exception.TimeOutException;
import com.pelrorio.exception.UnknowException;
import com.pelrorio.exception.UrlConnectException;
import com.pelrorio.exception.UrlException;
import com.pelrorio.model.BaseResponse;
import com.pelrorio.util.ActivityUtils;
import com.pelrorio.util.ContextUtils;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.FormBody;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Response is bound to BaseResponse so that isSuccess and getStatus can be called on every parsed
 * body.
 */
public abstract class BaseResponseCallback<Response extends BaseResponse> implements Callback<Response> {
    private static final String TAG = "RetrofitCallback";

    /**
     * Categories are matched against the status code divided by 10000, so codes 10000 to 19999 are
     * system errors, 20000 to 29999 business and 30000 to 39999 partner.
     */
    private static final int SYSTEM_CATEGORY = 1;

    private static final int BUSINESS_CATEGORY = 2;

    private static final int PARTNER_CATEGORY = 3;

    /**
     * Used for toasts, analytics and the AlertDialog built in onFailure, so it must be a context
     * that dialog can be shown from.
     */
    protected Context context;
    protected int retryCount;
    /**
     * Here params only appear in failure reports, through toString appended to the URL.
     */
    protected Map<String, Object> params;

    public BaseResponseCallback(Context context, Map<String, Object> params) {
        this.context = context;
        this.params = params;
        // Starts at 2 and is the value onResponse reports for the Retry event; it is protected, so
        // subclasses can change it.
        this.retryCount = 2;
    }

    @Override
    public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
        // A null body covers HTTP errors and empty replies alike, and a body whose isSuccess is
        // false is also an error, so onSuccess always gets a non-null successful body.
        if (response.body() == null || !response.body().isSuccess()) {
            handleErrorResponse(call, response);
        } else {
            onSuccess(call, response.body());
        }

        //埋点
        long delay = response.raw().receivedResponseAtMillis() - response.raw().sentRequestAtMillis();
        HashMap<String, String> map = new HashMap<>();
        map.put("url", response.raw().request().url().toString());
        // delay is the round trip in milliseconds taken from the raw OkHttp response: sent at 1000
        // and received at 1250 gives 250. It runs after both branches, so failed responses are
        // timed too.
        UmengUtils.logEventValue(context, UmengUtils.EventEnum.Network, map, (int) delay);

        HashMap<String, String> mapRetry = new HashMap<>();
        mapRetry.put("url", response.raw().request().url().toString());
        // Reported on every response, whether or not a retry took place.
        UmengUtils.logEventValue(context, UmengUtils.EventEnum.Retry, mapRetry, retryCount);
    }

    private void handleErrorResponse(@NonNull Call<Response> call, @NonNull retrofit2.Response<Response> response) {
        // The URL exception is the root of the cause chain, ParamsException wraps it and the
        // category exception wraps that, so one report carries the URL, the parameters and the
        // status.
        UrlException urlException = new UrlException(response.raw().request().url().toString());

        ParamsException paramsException;
        // Only form-encoded bodies have their fields recovered; other body types, and requests
        // with no body, are reported as "no params".
        if (response.raw().request().body() instanceof FormBody) {
            FormBody formBody = (FormBody) response.raw().request().body();
            // Field names are keys, so a repeated name keeps its last value: a=1&a=2 is serialized
            // as {"a":"2"}.
            Map<String, String> params = new HashMap();
            for (int i = 0; i < formBody.size(); i++) {
                params.put(formBody.name(i), formBody.value(i));
            }

            paramsException = new ParamsException(new Gson().toJson(params), urlException);
        } else {
            paramsException = new ParamsException("no params", urlException);
        }

        if (response.body() == null) {
            onFailure(call, new EmptyBodyException("no response body", paramsException));
        } else {
            BaseResponse.StatusEntity status = response.body().getStatus();

            if (status == null) {
                onFailure(call, new EmptyStatusException("no status in response body", paramsException));
            } else {
                // The server's description is toasted for every non-success status before the
                // category is chosen, so unknown categories show it too.
                DialogUtils.showShortToastMessage(context, status.getDescription());

                // the status code divided by 10000 selects the error category
                switch (status.getIntCode() / 10000) {
                    case SYSTEM_CATEGORY:
                        onFailure(call, new SystemException(status, paramsException));
                        break;
                    case BUSINESS_CATEGORY:
                        onFailure(call, new BusinessException(status, paramsException));
                        break;
                    case PARTNER_CATEGORY:
                        onFailure(call, new PartnerException(status, paramsException));
                        break;
                    // Example: code 20001 / 10000 is 2, a business error; 45000 gives 4 and 9999
                    // gives 0, and both end up here as UnknowException.
                    default:
                        onFailure(call, new UnknowException(status, paramsException));
                        break;
                }
            }
        }
    }

    @Override
    public void onFailure(Call<Response> call, Throwable throwable) {
        // The URL comes from call.request() because transport failures arrive without any
        // response.
        String url = call.request().url().toString();

        // Only an unresolved host while the device reports no connection gets the settings dialog.
        // An UnknownHostException while connected falls through to the last branch and is logged
        // and reported as a UrlException.
        if (throwable instanceof UnknownHostException && !ContextUtils.isNetworkConnected(context)) {
            // One listener serves all three buttons and tells them apart by the which argument.
            NetworkDialogListener listener = new NetworkDialogListener(url);

            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.no_network)
                    .setMessage(R.string.no_network_tip)
                    .setPositiveButton(R.string.phone_data, listener)
                    .setNegativeButton(R.string.wifi, listener)
                    .setNeutralButton(R.string.setting, listener)
                    .setOnDismissListener(dialog1 -> reportDismiss(url, dialog1)).create();

            // Every dismissal, including the one after a button press, is reported through
            // reportDismiss.
            DialogUtils.showDialog(dialog);
        } else if (throwable instanceof SocketTimeoutException) {
            // Timeouts, refused connections and failed TLS handshakes all show the same timeout
            // toast but are reported under different exception types.
            DialogUtils.showShortToast(context, R.string.network_timeout);

            UmengUtils.reportThrowable(context, new TimeOutException(StringUtils.appendParams(url, "?", this.params.toString()), throwable));
        } else if (throwable instanceof ConnectException) {
            DialogUtils.showShortToast(context, R.string.network_timeout);
            UmengUtils.reportThrowable(context, new UrlConnectException(StringUtils.appendParams(url, "?", this.params.toString()), throwable));
        } else if (throwable instanceof SSLHandshakeException) {
            DialogUtils.showShortToast(context, R.string.network_timeout);
            UmengUtils.reportThrowable(context, new SSLException(StringUtils.appendParams(url, "?", this.params.toString()), throwable));
        } else if (throwable == null){
            UmengUtils.reportThrowable(context, new Exception(StringUtils.appendParams(url, "?", this.params.toString()), null));
        } else {
            // Exceptions built by handleErrorResponse land here. The message search tries the
            // localized message, then the plain message, then the cause's message, and logs
            // toString only when all three are null.
            String message = throwable.getLocalizedMessage();
            if (message == null) {
                message = throwable.getMessage();
            }
            if (message == null && throwable.getCause() != null) {
                message = throwable.getCause().getMessage();
            }
            Log.e(TAG, message == null ? throwable.toString() : message);

            UmengUtils.reportThrowable(context, new UrlException(StringUtils.appendParams(url, "?", this.params.toString()), throwable));
        }
    }

    /**
     * Logs the dismissal with the failing URL so that dialog outcomes can be matched to requests.
     */
    private void reportDismiss(String url, DialogInterface dialog) {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", url);
        UmengUtils.logDialogWithMap(context, TAG, UmengUtils.EventEnum.Dismiss, map);
    }

    /**
     * Called from onResponse only with a non-null body whose isSuccess is true.
     */
    protected abstract void onSuccess(Call<Response> call, @NonNull Response response);

    protected abstract void onFinish();

    /**
     * An inner class, not a static one, so it can use the outer context to log clicks and start
     * the settings screen.
     */
    class NetworkDialogListener implements DialogInterface.OnClickListener {
        private final HashMap<String, String> extras = new HashMap<>();

        NetworkDialogListener(String url) {
            extras.put("url", url);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();

            // Negative is the Wi-Fi button and positive the phone-data button, as set up in
            // onFailure; the neutral settings button falls to the default branch.
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                    UmengUtils.logClickWithMap(context, TAG, UmengUtils.EventEnum.WiFi, extras);
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    // The phone-data button opens the data roaming settings screen.
                    intent.setAction(Settings.ACTION_DATA_ROAMING_SETTINGS);
                    UmengUtils.logClickWithMap(context, TAG, UmengUtils.EventEnum.PhoneData, extras);
                    break;
                default:
                    intent.setAction(Settings.ACTION_SETTINGS);
                    UmengUtils.logClickWithMap(context, TAG, UmengUtils.EventEnum.Setting, extras);
                    break;
            }

            // AlertDialog buttons close the dialog on their own, so reportDismiss follows this
            // launch.
            ActivityUtils.startActivityWithAnim(context, intent);
        }
    }
}
