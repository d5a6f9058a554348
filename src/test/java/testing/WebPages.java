/*
 * Calls a WebView's client directly with the callbacks that a real page load would produce, taking
 * the client from the Robolectric shadow. fail builds a minimal GET request and a host-lookup
 * error and passes them to onReceivedError, and finish calls onPageFinished. A test calls fail and
 * then finish to act out a failed load.
 */
package testing;

import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.Shadows;

import java.util.Collections;
import java.util.Map;

/**
 * Tells a WebView's client what a device's WebView tells it while a page loads; Robolectric's
 * WebView loads nothing and calls no client.
 */
public final class WebPages {
    private WebPages() {
    }

    /** Loading url failed (no network): the page itself when mainFrame, else one of its resources. */
    public static void fail(WebView web, String url, boolean mainFrame) {
        // The request carries only the url and the main-frame flag from the caller; the method is
        // always GET, there are no headers, and redirect and gesture are always false.
        WebResourceRequest request = new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return mainFrame;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
        WebResourceError error = new WebResourceError() {
            @Override
            public int getErrorCode() {
                // ERROR_HOST_LOOKUP, together with the net::ERR_NAME_NOT_RESOLVED text, is what a
                // WebView reports when a host cannot be resolved, as happens with no network.
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        // If no WebViewClient was set on the WebView, the shadow gives null and this line throws
        // NullPointerException.
        Shadows.shadowOf(web).getWebViewClient().onReceivedError(web, request, error);
    }

    /** The page at url has finished loading (after a failure too, as the WebView reports it). */
    public static void finish(WebView web, String url) {
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }
}
