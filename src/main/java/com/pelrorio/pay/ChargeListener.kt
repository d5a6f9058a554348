/*
 * Requests a payment order and starts the matching payment flow. onStart builds the service and
 * enqueues the caller's call with this listener as its callback. onResponse checks the order, then
 * hands it to AliPay or WxPay by channel. Both the AliPay handler result and every failure end in
 * PayViewModel.updatePayResult.
 */
package com.pelrorio.pay

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.network.RetrofitFactory
import com.pelrorio.pay.model.ChargeResponse
import com.pelrorio.retrofit.BaseCallback
import com.pelrorio.util.Logger
import com.pelrorio.util.UmengUtils
import com.pelrorio.viewmodel.sharedViewModel
import retrofit2.Call

/**
 * @description 支付监听
 */
class ChargeListener<S>(private val activity: FragmentActivity
                        , private val serviceClass: Class<S>
                        , private val getCharge: (S) -> Call<ChargeResponse>)
    : BaseCallback<ChargeResponse>(activity) {
    /**
     * Lazy, so the view model is resolved on first use in handlePayMessage or onFailure, not in
     * init.
     */
    private val payViewModel: Lazy<PayViewModel>

    init {
        errorMsgType = -1000
        payViewModel = activity.run { sharedViewModel<PayViewModel>(PayViewModel.SCOPE_KEY) }
    }

    /**
     * 支付结果更新
     */
    private fun handlePayMessage(msg: Message): Boolean {
        Logger.logDebug(TAG, "onHandler(${msg.obj})")
        // A msg.obj that is not a Boolean becomes null and is passed on as null.
        val hasError = msg.obj as? Boolean
        payViewModel.value.updatePayResult(hasError)
        return true
    }

    /**
     * 获取支付订单信息
     */
    override fun onStart() {
        Logger.logDebug(TAG, "onStart()")
        // The getCharge lambda chooses which call to make on the service.
        getCharge(RetrofitFactory.createService(serviceClass, RetrofitFactory.MAX_TIMEOUT)).enqueue(this)
    }

    /**
     * 启动支付流程
     */
    override fun onResponse(call: Call<ChargeResponse>, response: ChargeResponse) {
        Logger.logDebug(TAG, "onResponse($response)")
        val chargeResult = response.result
        if (chargeResult == null) {
            onFailure(call, Throwable("获取订单失败"))
            return
        }

        val charge = chargeResult.charge
        // A missing or empty charge string is reported as a failure.
        if (charge == null || TextUtils.isEmpty(charge)){
            onFailure(call, Throwable("获取订单为空"))
            return
        }

        // Only "alipay" gets a main-looper Handler that routes results to handlePayMessage. "wx"
        // gets just the charge string. Any other channel, including null, is reported as a
        // failure.
        when (chargeResult.channel) {
            "alipay" -> AliPay.pay(activity, Handler(activity.mainLooper, Handler.Callback(this::handlePayMessage)), charge)
            "wx" -> WxPay.pay(charge)
            else -> {
                onFailure(call, Throwable("获取支付方式为空"))
                return
            }
        }
    }

    /**
     * 请求失败
     */
    override fun onFailure(call: Call<ChargeResponse>, throwable: Throwable) {
        super.onFailure(call, throwable)
        Logger.logInfo(TAG, "onFailure()")
        UmengUtils.logEvent(context, UmengUtils.EventEnum.PayFailed)

        Logger.logInfo(TAG, throwable.localizedMessage ?: "")
        // Failures always publish false, whatever the throwable.
        payViewModel.value.updatePayResult(false)
    }

    companion object {
        private const val TAG = "ChargeListener"
    }
}
