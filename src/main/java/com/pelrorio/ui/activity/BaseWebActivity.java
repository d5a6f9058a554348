/*
 * Base for screens that show one web page: the URL comes from the intent extra
 * "INTENT_WEBVIEW_URL", and loadData shows the spinner and loads it. PageWebViewClient switches to
 * the page or to the failure view as loading ends, and after each page finishes it injects scripts
 * that hide parts of the page. The retry button reloads the last URL a page started loading, and
 * subclasses supply only the title resource.
 */
package com.pelrorio.ui.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

/**
 * {@link WebView}页
 */
public abstract class BaseWebActivity extends BaseActivity {
    /**
     * Overwritten by onPageStarted, so after redirects or link clicks it holds the latest page
     * rather than the intent value.
     */
    protected String url;
    protected CircleProgressBar loadingProgressBar;
    protected WebView webView;
    protected View loadFailedView;
    protected View loadStateView;
    protected Button retryButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void getIntentData() {
        url = getIntent().getStringExtra("INTENT_WEBVIEW_URL");
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.web_view);
        // An override of createWebViewClient that does not extend PageWebViewClient loses the URL
        // tracking and view switching below.
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        initLoadStateViews();
    }

    protected void initLoadStateViews() {
        loadStateView = findViewById(R.id.load_state_container);
        loadFailedView = loadStateView.findViewById(R.id.ll_load_failed_container);
        retryButton = (Button) loadStateView.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);
        loadingProgressBar = (CircleProgressBar) loadStateView.findViewById(R.id.loading_progressbar);
        loadingProgressBar.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light);
        // The cast requires the failure view's parent to be a RelativeLayout; the added rule
        // centers the view in it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadFailedView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadFailedView.setLayoutParams(params);
    }

    protected void showWebContent() {
        webView.setVisibility(View.VISIBLE);
        loadFailedView.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.GONE);
    }

    protected void showLoadFailed() {
        // INVISIBLE rather than GONE keeps the WebView's space in the layout while it is loading
        // or has failed.
        webView.setVisibility(View.INVISIBLE);
        loadFailedView.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.GONE);
    }

    protected void showLoading() {
        webView.setVisibility(View.INVISIBLE);
        loadFailedView.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    protected WebViewClient createWebViewClient() {
        return new PageWebViewClient();
    }

    protected abstract int getTitleResId();

    @Override
    protected void initTitleBar() {
        // ButterKnife has already bound iv_left to finish during inflation; this call replaces
        // that listener with onClick, whose iv_left case also finishes.
        setClickListeners(findViewById(R.id.iv_left));
        ((TextView) findViewById(R.id.tv_left_title)).setText(getTitleResId());
        findViewById(R.id.iv_right).setVisibility(View.GONE);
    }

    class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The parameter shadows the field, so the outer instance is named explicitly.
            BaseWebActivity.this.url = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A page that failed to load keeps the failure view and its retry button.
            if (loadFailedView.getVisibility() != View.VISIBLE) {
                showWebContent();
            }

            // hide header and footer
            view.loadUrl("javascript:hideHeaderFooter()");

            // hide download panel
            String css = "function hideDownload(){" +
                                 "$('.download').each(function(index,element){" +
                                 "element.className='hidden'" +
                                 "})}";
            // Defines the function in the page first, then calls it; the $ calls rely on the page
            // providing jQuery.
            view.loadUrl("javascript:" + css);
            view.loadUrl("javascript:hideDownload()");

            // hide row
            String hideRow = "hideRow()";
            // Builds "function hideRow(){$(".row").hide()}", and the next load calls it through
            // the same hideRow() string.
            css = "function " + hideRow + "{$(\".row\").hide()}";
            view.loadUrl("javascript:" + css);
            view.loadUrl("javascript:" + hideRow);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only the page itself failing shows the failure view, not one of its resources.
            if (request.isForMainFrame()) {
                showLoadFailed();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts the load whenever the certificate check fails.
            handler.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_left:
            finish();
            break;

        case R.id.btn_retry:
            // Shows the spinner before reloading, so the failure view is already hidden when
            // onPageFinished checks it and the page content can appear.
            showLoading();
            webView.loadUrl(url);
            break;
        }
    }

    @Override
    protected void loadData() {
        showLoading();
        webView.loadUrl(url);
    }

}
