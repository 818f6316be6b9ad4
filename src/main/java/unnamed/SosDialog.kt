package unnamed

import android.content.Context
import android.support.v7.app.AlertDialog
import com.tuya.smart.tysecurity.business.ui.R

/** Tells that an alarm is going on in the home. */
class SosDialog(context: Context) {
    /**
     * Built once with no button listener, so OK only dismisses it and every show() reuses this one
     * dialog.
     */
    private val dialog = AlertDialog.Builder(context)
        .setTitle(R.string.hs_sos_title)
        .setMessage(R.string.hs_sos_tip)
        .setPositiveButton(android.R.string.ok, null)
        .create()

    fun show() = dialog.show()
}
