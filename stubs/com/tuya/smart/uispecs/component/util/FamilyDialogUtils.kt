// Stand-in for the vendor UI library's dialogs: a confirm-and-cancel question.
package com.tuya.smart.uispecs.component.util

import android.content.Context
import android.support.v7.app.AlertDialog
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener

object FamilyDialogUtils {
    @JvmStatic
    fun a(context: Context, title: String, message: String, confirm: String, cancel: String, listener: BooleanConfirmAndCancelListener) {
        AlertDialog.Builder(context).setTitle(title).setMessage(message)
            .setPositiveButton(confirm) { _, _ -> listener.onConfirm(null) }
            .setNegativeButton(cancel) { _, _ -> listener.onCancel(null) }
            .show()
    }
}
