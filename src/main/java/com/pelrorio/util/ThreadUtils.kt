/*
 * Reaches the main thread through one lazily made main-Looper Handler: code already on that thread
 * runs at once, anything else is queued, and delayed posts wait 300 ms by default.
 */
package com.pelrorio.util

import android.os.Handler
import android.os.Looper

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

private const val DEFAULT_DELAY = 300L
fun runOnUiThread(runnable: Runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        runnable.run()
    } else {
        mainHandler.post(runnable)
    }
}

fun postToMainDelayed(delay: Long = DEFAULT_DELAY, runnable: Runnable) {
    mainHandler.postDelayed(runnable, delay)
}
