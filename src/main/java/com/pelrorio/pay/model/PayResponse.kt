package com.pelrorio.pay.model

/**
 * 支付返回信息
 */
data class PayResponse(
    val code: String,
    val msg: String,
    val appId: String,
    val outTradeNo: String?,
    val tradeNo: String,
    val totalAmount: String,
    val sellerId: String,
    val charset: String,
    val timestamp: String
)
