/*
 * Shows the designer introduction page in BaseWebActivity's web view through its own
 * WebViewClient. When a page finishes, the client reveals the content unless the failure view is
 * up. It then runs page scripts that hide the header, the footer and the download elements.
 * Main-frame load errors switch to the failure view, and each load that starts saves its url into
 * the activity's url field.
 */
package com.pelrorio.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.util.UmengUtils;

public class DesignerIntroActivity extends BaseWebActivity {

    @Override
    protected WebViewClient createWebViewClient() {
        return new IntroWebViewClient();
    }

    class IntroWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // A page that failed to load keeps the failure view and its retry button.
            if (loadFailedView.getVisibility() != View.VISIBLE) {
                showWebContent();
            }
            // hideHeaderFooter has to be defined by the loaded page itself; this line only calls
            // it.
            view.loadUrl("javascript:hideHeaderFooter()");
            // Defines a function that uses the page's jQuery $ to set the class of each element
            // with class "download" to "hidden"; the line after the definition calls it.
            String hideDownLoadJs = "function hideDownload(){$('.download').each(function(index,element){element.className='hidden'})}";
            view.loadUrl("javascript:"+hideDownLoadJs);
            view.loadUrl("javascript:hideDownload()");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            DesignerIntroActivity.this.url = url;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only the page itself failing shows the failure view, not one of its resources.
            if (request.isForMainFrame()) {
                showLoadFailed();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.recordPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.recordResume(this);
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_designer_intro;
    }

}
