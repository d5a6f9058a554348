/*
 * Holds one Gson created on first use, plus a parse helper that returns null when the input is
 * null or does not parse.
 */
package com.pelrorio.util

import com.google.gson.Gson

val gson by lazy { Gson() }

inline fun <reified T> fromJson(json: String?): T? {
    if (json == null) return null

    try {
        return gson.fromJson(json, T::class.java)
    } catch (e: Exception) {
        Logger.logDebug("Json", "json: $e")
    }
    return null
}
