/*
 * A content provider that serves no data: it only captures the application context into a static
 * field when the provider is created. Every query, insert and getType call returns null, and
 * update and delete report zero rows.
 */
package com.pelrorio.provider

import android.annotation.SuppressLint
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.net.Uri

class C : ContentProvider() {

    companion object {
        /**
         * Reading appContext before onCreate has assigned it throws
         * UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        @JvmStatic
        lateinit var appContext: Context
    }

    override fun onCreate(): Boolean {
        // If context is null here, the field stays unassigned.
        context?.let {
            appContext = it
        }
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Nothing? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Nothing? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): Nothing? {
        return null
    }

}
