/*
 * Drives a JD wap payment inside the web view held by the superclass: a(JSONObject) reads the
 * success and fail URLs from the charge extra, builds a form body from the jdpay_wap credential
 * and hands it to the superclass loader, while a() installs a client that watches navigation. URLs
 * matching the success prefix or the exact fail URL report the outcome through b and tear down the
 * web view.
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class d_2 extends com.pingplusplus.android.e_2 {
    // success_url from the charge extra
    String o;
    // fail_url from the charge extra
    String q;

    // prefix of the JD pay result page
    String p = "https://h5pay.jd.com/jdpay/payResult?";

    public d_2(Activity activity, JSONObject reqJSON) {
        super(activity, reqJSON);
    }

    @Override
    protected void a() {
        a_4.setWebViewClient(Objects.requireNonNull(a_4).new b_2() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                d_2.this.e.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The isEmpty check matters because optString yields "" for a missing success_url,
                // and every URL starts with "", which would report success on the first page.
                if(!TextUtils.isEmpty(d_2.this.o) && url.startsWith(d_2.this.o)){
                    // When g is set the result is reported at once; otherwise it is only stored in
                    // b.c and flagged through i.
                    if(d_2.this.g) {
                        d_2.this.b.a("success");
                    }else{
                        d_2.this.b.c = "success";
                        d_2.this.i = true;
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                if(!TextUtils.isEmpty(d_2.this.o) && url.startsWith(d_2.this.o)){
                    d_2.this.b.a("success");
                    // Returning true stops the WebView from loading the success page; the view is
                    // destroyed and the field cleared so it is not reused.
                    d_2.this.a_4.destroy();
                    d_2.this.a_4 = null;
                    PingppLog.d("jdPay success");
                    return true;
                }
                else if(url.equals(d_2.this.q)){
                    d_2.this.b.a("fail");
                    d_2.this.a_4.destroy();
                    d_2.this.a_4 = null;
                    PingppLog.d("jdPay fail");
                    return true;
                }
                else if("https://www.jdpay.com/".equals(url)){
                    d_2.this.a(url);
                }
                else if(url.startsWith(d_2.this.p)){
                    d_2.this.j = false;
                }
                return super.shouldOverrideUrlLoading(webView,url);
            }
        });
    }

    @Override
    protected void a(JSONObject params) throws JSONException {
        h = "jdpay_wap";
        JSONObject extra = params.optJSONObject("extra");

        o = extra.optString("success_url");
        q = extra.optString("fail_url");

        JSONObject credential = params.getJSONObject("credential");
        final JSONObject jdpay_wap = credential.getJSONObject(h);
        PingppLog.d("PaymentActivity start jdpay_wap credential : " + credential.toString());
        String channelUrl = "https://m.jdpay.com/wepay/web/pay";
        List<String> paymentParams = new ArrayList<String>();
        Iterator<String> keys = jdpay_wap.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if("channelUrl".equals(key)){
                channelUrl = jdpay_wap.getString(key);
            }else{
                List<String> param = new ArrayList<String>();
                param.add(key);
                try {
                    param.add(URLEncoder.encode(jdpay_wap.getString(key), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                paymentParams.add(TextUtils.join("=", param));
            }
        }
        // A credential holding only channelUrl, or nothing at all, reports fail with
        // invalid_credential and loads no page.
        if(paymentParams.size() == 0){
            b.a("fail", "invalid_credential");
            return;
        }
        a(channelUrl, TextUtils.join("&", paymentParams).getBytes());
    }
}
