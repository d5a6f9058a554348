/*
 * Takes a tag or message values through static companion calls or one shared instance, and
 * discards them without reading any argument.
 */
package com.pelrorio.util

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

// Logging is disabled; all methods are no-ops.
class Logger private constructor() {

    companion object {
        /**
         * JvmField lets Java callers read the shared instance as a static field, without a getter.
         */
        @JvmField
        val instance = Logger()

        @JvmStatic
        fun logDebug(tag: String, vararg msg: Any) {
        }

        @JvmStatic
        fun logInfo(tag: String, vararg msg: Any) {
        }
    }

    fun logFormatted(tag: String, vararg msg: Any) {
    }

    fun logMessage(vararg msg: Any) {
    }
}
