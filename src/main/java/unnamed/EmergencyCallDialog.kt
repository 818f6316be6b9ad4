/*
 * Shows the contacts as a list dialog with a cancel button. Picking one hands that contact to the
 * listener; show must follow setContacts and setCallListener.
 */
package unnamed

import android.content.Context
import android.support.v7.app.AlertDialog
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmContactBean
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.ext.ITuyaCallListener

/** The home's emergency contacts to call during an alarm; choosing one hands it to the listener. */
class EmergencyCallDialog(private val context: Context) {
    private var contacts: List<AlarmContactBean> = emptyList()
    private var listener: ITuyaCallListener? = null
    private var dialog: AlertDialog? = null

    fun setContacts(contacts: List<AlarmContactBean>?) {
        // A null list becomes empty, so the dialog then shows no items.
        this.contacts = contacts.orEmpty()
    }

    fun setCallListener(listener: ITuyaCallListener) {
        this.listener = listener
    }

    fun show() {
        // Item labels are built from the contacts at show time; the click reads the contacts field
        // by position when tapped.
        dialog = AlertDialog.Builder(context).setTitle(R.string.home_security_emergent_connect)
            .setItems(contacts.map { "${it.name} +${it.areaCode} ${it.phone}" }.toTypedArray()) { _, which -> listener?.onAlarmContact(contacts[which]) }
            .setNegativeButton(R.string.ty_cancel, null)
            .show()
    }

    fun dismiss() {
        // Only the dialog from the latest show is kept, so only it is dismissed.
        dialog?.dismiss()
    }
}
