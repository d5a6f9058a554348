package com.pelrorio.pay.model

/**
 * 支付宝支付返回信息
 */
data class AliPayResult(
    val response: PayResponse,
    val sign: String,
    val signType: String
)
