package com.pelrorio.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class ViewDialog(private val view: View?) : DialogFragment() {
    /**
     * The system recreates a showing dialog (after a rotation or a restored process) through this
     * constructor; its view and the view's listeners are gone, so onCreate closes it at once.
     */
    constructor() : this(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (view == null) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The builder needs the host activity as its context; if the fragment is detached, this
        // throws IllegalStateException instead.
        return activity?.let {
            val builder = AlertDialog.Builder(it)

            builder.setView(view).create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    fun refresh () {

    }
}
