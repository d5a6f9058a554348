package com.pelrorio.pay

/**
 * Stand-in for the WeChat Pay wrapper (billing): no WeChat app here, so nothing is paid and no
 * result is sent.
 */
object WxPay {
    fun pay(charge: String) {
    }
}
