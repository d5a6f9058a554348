/*
 * Stand-in for the Ping++ payment screen that the app starts as <package>.wxapi.WXPayEntryActivity
 * (normally an alias of Ping++'s com.pingplusplus.android.PaymentActivity; the SDK is not served on
 * Maven Central). Billing is not available here, so nothing is ever paid: the screen finishes at
 * once with RESULT_OK and the "pay_result" extra the callers read -
 * "invalid" when the charge extra is missing or holds no JSON object, otherwise "fail".
 * Only a test's own call to setNextResult (e.g. "success" or "cancel") changes the next answer.
 */
package com.braroro.fonttypefacedemo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WXPayEntryActivity extends Activity {

    public static final String EXTRA_PAY_RESULT = "pay_result";

    private static String nextResult;

    /** For tests only: the answer of the next payment screen; used once, then reset. */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    private static synchronized String takeNextResult() {
        String result = nextResult;
        nextResult = null;
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = takeNextResult();
        if (result == null) {
            result = isCharge(getIntent().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")) ? "fail" : "invalid";
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_PAY_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }

    /** A charge is a JSON object, given as JSON or as a JSON string holding it. */
    private static boolean isCharge(String charge) {
        if (charge == null) {
            return false;
        }
        try {
            Object value = new JSONTokener(charge).nextValue();
            if (value instanceof String) {
                value = new JSONTokener((String) value).nextValue();
            }
            return value instanceof JSONObject;
        } catch (JSONException e) {
            return false;
        }
    }
}
