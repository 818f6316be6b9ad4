// Stand-in for the vendor UI library's confirm dialog listener; true closes the dialog.
package com.tuya.smart.uispecs.component.dialog

interface BooleanConfirmAndCancelListener {
    fun onConfirm(o: Any?): Boolean

    fun onCancel(o: Any?): Boolean
}
