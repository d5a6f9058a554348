/*
 * Stand-in for the names of the Ping++ payment SDK screen com.pingplusplus.android.PaymentActivity
 * (not served on Maven Central). The app starts the payment screen by component
 * (<package>.wxapi.WXPayEntryActivity, the stand-in screen) and passes the charge under
 * EXTRA_CHARGE; this class only holds that name.
 */
package com.pingplusplus.android;

public final class PaymentActivity {
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    private PaymentActivity() {
    }
}
