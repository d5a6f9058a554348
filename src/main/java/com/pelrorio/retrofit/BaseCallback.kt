/*
 * Adapts BaseResponseCallback: its onFinish hook runs the subclass's onStart, and its onSuccess
 * hook hands the body to onResponse. Each instance gives the base class a new empty HashMap.
 */
package com.pelrorio.retrofit

import android.content.Context
import app.network.BaseResponseCallback
import com.pelrorio.model.BaseResponse
import retrofit2.Call

/**
 * Kotlin-style hooks over [BaseResponseCallback]: [onStart] sends the request, [onResponse] gets the body.
 */
abstract class BaseCallback<T : BaseResponse>(context: Context) : BaseResponseCallback<T>(context, HashMap()) {
    var errorMsgType = 0

    abstract fun onStart()

    abstract fun onResponse(call: Call<T>, response: T)

    override fun onFinish() = onStart()

    override fun onSuccess(call: Call<T>, response: T) = onResponse(call, response)
}
