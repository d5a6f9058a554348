/*
 * Holds one pay result as LiveData<Boolean>. Observers read it through the read-only payResult,
 * and updatePayResult writes it.
 */
package com.pelrorio.pay

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.pelrorio.util.Logger

/**
 * @description 支付
 */
class PayViewModel : ViewModel() {
    /**
     * Created once on first access. Both getters return this same instance, so writes reach
     * payResult observers.
     */
    private val payResultLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * @see mutablePayResult
     */
    val payResult: LiveData<Boolean>
        get() = mutablePayResult

    /**
     * 支付结果
     * true 成功
     * false 失败
     */
    private val mutablePayResult: MutableLiveData<Boolean>
        get() = payResultLiveData

    /**
     * //更新支付结果
     */
    fun updatePayResult(hasError: Boolean?) {
        val result = mutablePayResult
        Logger.logDebug(TAG, "updatePayResult(): $hasError")
        // LiveData.setValue must run on the main thread. A null argument is stored as is.
        result.value = hasError
    }

    companion object {
        const val SCOPE_KEY = "PAY_VIEW_MODEL_SCOPE"
        private const val TAG = "PayViewModel"
    }
}
