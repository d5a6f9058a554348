/*
 * Runs a Yeepay wap payment in the superclass's web view: a(JSONObject) reads result_url, builds a
 * request URL from the yeepay_wap credential and loads it, and a() installs a client that reports
 * success once navigation reaches that result URL. Unlike the JD variant, the web view is stopped
 * but not destroyed on success, and no failure URL is watched.
 */
package com.pingplusplus.android.a;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.pingplusplus.android.PingppLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class e_2 extends com.pingplusplus.android.e_2 {

    // result_url from the charge extra
    String o;

    public e_2(Activity activity, JSONObject reqJSON) {
        super(activity, reqJSON);
    }

    @Override
    protected void a() {
        a_4.setWebViewClient(Objects.requireNonNull(a_4).new b_2() {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                PingppLog.d("onPageStarted url : " + url);
                // The isEmpty guard keeps an empty result_url from matching every URL, since any
                // string starts with "".
                if (!TextUtils.isEmpty(e_2.this.o) && url.startsWith(e_2.this.o)) {
                    webView.stopLoading();
                    e_2.this.b.a("success");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                PingppLog.d("shouldOverrideUrlLoading url : " + url);
                if (!TextUtils.isEmpty(e_2.this.o) && url.startsWith(e_2.this.o)) {
                    webView.stopLoading();
                    e_2.this.b.a("success");
                }else{
                    webView.setVisibility(View.VISIBLE);
                }

                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                e_2.this.e.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void a(JSONObject params) throws JSONException {
        h = "yeepay_wap";
        // getJSONObject and getString throw JSONException when extra, result_url or any credential
        // field is missing, so such a charge leaves this method before any page loads.
        JSONObject extra = params.getJSONObject("extra");
        o = extra.getString("result_url");
        JSONObject credential = params.getJSONObject("credential");
        JSONObject yeepay_wap = credential.getJSONObject(h);
        PingppLog.d("PaymentActivity start yeepay_wap credential : " + credential.toString());
        String merchantaccount = yeepay_wap.getString("merchantaccount");
        String encryptkey = null;
        String data = null;
        try {
            // merchantaccount is inserted as is, while encryptkey and data are URL-encoded so
            // characters such as + or = in them survive in the query string.
            encryptkey = URLEncoder.encode(yeepay_wap.getString("encryptkey"), "UTF-8");
            data = URLEncoder.encode(yeepay_wap.getString("data"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url;
        // Only a mode of exactly "live" selects the production host; any other value selects the
        // test host.
        if ("live".equals(yeepay_wap.getString("mode"))) {
            url = "https://ok.yeepay.com/paymobile/api/pay/request?merchantaccount=%s&encryptkey=%s&data=%s";
        } else {
            url = "http://mobiletest.yeepay.com/paymobile/api/pay/request?merchantaccount=%s&encryptkey=%s&data=%s";
        }
        url = String.format(url, merchantaccount, encryptkey, data);
        a(url, null);
    }
}
