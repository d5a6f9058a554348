package com.pelrorio.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class ViewDialog(private val view: View) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The builder needs the host activity as its context; if the fragment is detached, this
        // throws IllegalStateException instead.
        return activity?.let {
            val builder = AlertDialog.Builder(it)

            val dialog = builder.setView(view).create()

            return@let dialog
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    fun refresh () {

    }
}
