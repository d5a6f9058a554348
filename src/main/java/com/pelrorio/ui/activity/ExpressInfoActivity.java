package com.pelrorio.ui.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.util.UmengUtils;

/**
 * Web page that is trimmed after every load by hiding parts of it with injected script.
 */
public class ExpressInfoActivity extends BaseWebActivity {

  @Override
  protected WebViewClient createWebViewClient() {
    return new ExpressWebClient();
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

  class ExpressWebClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
      // Each hide function is defined by one loadUrl and called by the next, so the definition
      // must come first. The calls rely on the page providing $, and they run again for every
      // finished page. A page that failed to load keeps the failure view.
      if (loadFailedView.getVisibility() != View.VISIBLE) {
        showWebContent();
      }
      // 隐藏头部区域
      view.loadUrl("javascript:function hideHeader()" +
          "{$(\"header\").hide()}");
      view.loadUrl("javascript:" + "hideHeader()");
      // 隐藏快递
      view.loadUrl("javascript:function hideCourier()" +
          "{$(\"section.courier-min-detail\").hide()}");
      view.loadUrl("javascript:" + "hideCourier()");
      view.loadUrl("javascript:function hideAlert()" +
          "{$(\".alert\").hide()}");
      view.loadUrl("javascript:" + "hideAlert()");
      view.loadUrl("javascript:function hideIns()" +
          "{$(\"ins\").hide()}");
      view.loadUrl("javascript:" + "hideIns()");
      // 底部
      view.loadUrl("javascript:function hideFooter()" +
          "{$(\"footer\").hide()}");
      view.loadUrl("javascript:" + "hideFooter()");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      // The URL is recorded at page start so the field follows redirects and in-page navigation.
      ExpressInfoActivity.this.url = url;
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
      // Any certificate error cancels the load, with no option to continue.
      handler.cancel();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
      // This overload fires for subresources as well as the main page; only the page itself
      // failing shows the failure view.
      if (request.isForMainFrame()) {
        ExpressInfoActivity.this.showLoadFailed();
      }
    }
  }

  @Override
  protected int getTitleResId() {
    return R.string.express_info;
  }
}
