package com.pelrorio.pay

import android.os.Handler
import android.os.Message
import androidx.fragment.app.FragmentActivity

/**
 * Stand-in for the Alipay SDK wrapper (billing): no payment is taken here, so every payment
 * answers unpaid — false is sent to the handler as the result.
 */
object AliPay {
    fun pay(activity: FragmentActivity, handler: Handler, charge: String) {
        handler.sendMessage(Message.obtain(handler, 0, false))
    }
}
