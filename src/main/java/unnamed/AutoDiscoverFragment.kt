package unnamed

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import cloud.Radio
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.api.IBleScanResponse

/** The devices the BLE scan found near the phone, each with Add, which puts it in the current home. */
class AutoDiscoverFragment : Fragment(), IBleScanResponse {
    private var list: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(context).apply {
            id = R.id.config_discovered_list
            orientation = LinearLayout.VERTICAL
            list = this
            // Registered here and unregistered in onDestroyView, so responses arrive only while
            // the view exists.
            BleScanManager.getInstance().registerScanResponse(this@AutoDiscoverFragment)
            // The list is filled at once with what the scan has found so far.
            onScanResponse()
        }

    /** Lists the devices found that still advertise near the phone, as the radio tells now. */
    override fun onScanResponse() {
        val list = list ?: return
        list.removeAllViews()
        for (found in BleScanManager.getInstance().found) {
            // Devices that were found but no longer advertise are skipped.
            val device = advertising(found.uuid) ?: continue
            val row = layoutInflater.inflate(R.layout.popup_item_device, list, false)
            row.findViewById<TextView>(R.id.popup_device_name).text = device.name
            row.findViewById<Button>(R.id.popup_device_add).setOnClickListener {
                // The device is looked up again at tap time. If it has stopped advertising,
                // nothing is activated, but the row is still removed.
                advertising(device.uuid)?.let { Radio.activate(it, CurrentHome.getHomeId(), null) }
                list.removeView(row)
            }
            list.addView(row)
        }
    }

    private fun advertising(uuid: String) = Radio.bleDevices().firstOrNull { it.uuid == uuid }

    /** Back on the tab, a device added elsewhere meanwhile (the new-device popup) is gone. */
    override fun onResume() {
        super.onResume()
        onScanResponse()
    }

    /** Back leaves the screen; the scan stops with it. */
    fun onBackPressed() = BleScanManager.getInstance().stopScan()

    override fun onDestroyView() {
        BleScanManager.getInstance().unregisterScanResponse(this)
        // Clearing list makes any scan response that arrives later return early.
        list = null
        super.onDestroyView()
    }
}
