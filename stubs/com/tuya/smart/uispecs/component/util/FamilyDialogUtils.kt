// Stand-in for the vendor UI library's dialogs: a confirm-and-cancel question, or a view to confirm.
package com.tuya.smart.uispecs.component.util

import android.app.Dialog
import android.content.Context
import android.view.View
import android.support.v7.app.AlertDialog
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener

object FamilyDialogUtils {
    fun interface ConfirmListener {
        fun onConfirmClick()
    }

    interface ConfirmAndCancelListener {
        fun onConfirmClick()

        fun onCancelClick()
    }

    /** A message to confirm. */
    @JvmStatic
    fun showConfirmDialog(context: Context, title: String, message: String?, listener: ConfirmListener) {
        AlertDialog.Builder(context).setTitle(title).setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener.onConfirmClick() }
            .show()
    }

    @JvmStatic
    fun a(context: Context, title: String, message: String?, listener: ConfirmListener) = showConfirmDialog(context, title, message, listener)

    /** A message with one button. */
    @JvmStatic
    fun a(context: Context, title: String, message: String, confirm: String, listener: ConfirmListener?) {
        AlertDialog.Builder(context).setTitle(title).setMessage(message)
            .setPositiveButton(confirm) { _, _ -> listener?.onConfirmClick() }
            .show()
    }

    /** A question; an empty cancel text leaves out its button. */
    @JvmStatic
    fun a(context: Context, title: String, message: String, confirm: String, cancel: String, cancelable: Boolean, listener: BooleanConfirmAndCancelListener) {
        val builder = AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
            .setPositiveButton(confirm) { _, _ -> listener.onConfirm(null) }
        if (cancel.isNotEmpty()) builder.setNegativeButton(cancel) { _, _ -> listener.onCancel(null) }
        builder.show()
    }

    /** A dialog around [content], with a confirm button. */
    @JvmStatic
    fun a(context: Context, title: String, message: String, content: View, listener: ConfirmListener): Dialog =
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(content)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener.onConfirmClick() }
            .show()

    @JvmStatic
    fun showConfirmAndCancelDialog(context: Context, title: String, message: String, confirm: String, cancel: String, listener: ConfirmAndCancelListener) =
        a(context, title, message, confirm, cancel, listener)

    @JvmStatic
    fun a(context: Context, title: String, message: String, confirm: String, cancel: String, listener: ConfirmAndCancelListener) {
        AlertDialog.Builder(context).setTitle(title).setMessage(message)
            .setPositiveButton(confirm) { _, _ -> listener.onConfirmClick() }
            .setNegativeButton(cancel) { _, _ -> listener.onCancelClick() }
            .show()
    }

    @JvmStatic
    fun a(context: Context, title: String, message: String, confirm: String, cancel: String, listener: BooleanConfirmAndCancelListener) {
        AlertDialog.Builder(context).setTitle(title).setMessage(message)
            .setPositiveButton(confirm) { _, _ -> listener.onConfirm(null) }
            .setNegativeButton(cancel) { _, _ -> listener.onCancel(null) }
            .show()
    }
}
