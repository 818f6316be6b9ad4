package unnamed

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText
import com.tuya.smrat.protection.R

/** The monitoring notice to sign: the user types a name as signature, then submits. */
class NoticeDialog(context: Context) : Dialog(context) {
    private val root = View.inflate(context, R.layout.protection_dialog_notice, null)

    init {
        setContentView(root)
    }

    fun getInputSignature() = root.findViewById<EditText>(R.id.monitor_notice_signature_et).text.toString().trim()

    fun setOnSubmitClickListener(listener: View.OnClickListener) =
        root.findViewById<View>(R.id.monitor_notice_submit_tv).setOnClickListener(listener)
}
