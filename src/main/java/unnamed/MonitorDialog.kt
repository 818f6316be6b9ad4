package unnamed

import android.app.Dialog
import android.content.Context
import android.view.View
import com.tuya.smrat.protection.R

/**
 * Tells that the home has no professional monitoring: type 0 offers to subscribe, type 1 (the
 * monitoring is being set up) offers to go on with its setup.
 */
class MonitorDialog(context: Context) : Dialog(context) {
    private val root = View.inflate(context, R.layout.protection_dialog_monitor, null)

    init {
        setContentView(root)
        setType(0)
    }

    fun setType(type: Int) {
        root.findViewById<View>(R.id.monitor_service_subscribe_tv).visibility = if (type == 0) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.monitor_resubmit_go_tv).visibility = if (type == 1) View.VISIBLE else View.GONE
    }

    fun setOnGoClickListener(listener: View.OnClickListener) {
        root.findViewById<View>(R.id.monitor_resubmit_go_tv).setOnClickListener(listener)
    }

    fun setOnViewClickListener(listener: View.OnClickListener) {
        root.findViewById<View>(R.id.monitor_service_subscribe_tv).setOnClickListener(listener)
        root.findViewById<View>(R.id.monitor_resubmit_go_tv).setOnClickListener(listener)
    }
}
