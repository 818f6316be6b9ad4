/*
 * Shows the new-device popup page and serves as the view side of a presenter contract.
 * onCreateView makes a presenter from the uuids passed under "key_device_json", or an empty list
 * when absent, and starts it. The presenter then sets the title, fills rows and wires the Scan and
 * Retry buttons through the overrides. Rows go into one LinearLayout; Add on a row activates its
 * device into the current home and removes the row. The presenter is released with the view.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cloud.Radio
import com.tuya.smart.popup.R
import com.tuya.smart.popup.bean.NewScanDeviceBean
import com.tuya.smart.popup.presenter.IPopupConfigContract

/** The new-device popup's page: its title, the devices found, each with Add, and Scan and Retry. */
class ConfigFragment : Fragment(), IPopupConfigContract.PopupView {
    private lateinit var presenter: IPopupConfigContract.Presenter
    private lateinit var root: View
    /**
     * Looked up again on each use, so it works only after root is inflated in onCreateView.
     */
    private val devices get() = root.findViewById<LinearLayout>(R.id.popup_devices)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.popup_fragment_config, container, false)
        // root is assigned before start, so view calls made during start already find the inflated
        // layout.
        PopupConfigPresenter(inflater.context, this, arguments?.getStringArrayList("key_device_json").orEmpty()).start()
        return root
    }

    /** Whether back may leave the popup: always. */
    fun canPop() = true

    override fun setPresenter(presenter: IPopupConfigContract.Presenter) {
        this.presenter = presenter
    }

    override fun showTitle(title: String) {
        root.findViewById<TextView>(R.id.popup_title).text = title
    }

    /**
     * The device is looked up by uuid among the radio's current BLE devices when Add is pressed,
     * not when the row is made. If it is gone by then, Add only removes the row.
     */
    override fun showScanResults(scanDeviceBeans: List<NewScanDeviceBean>) =
        scanDeviceBeans.forEach { bean -> addRow(bean.name) { Radio.bleDevices().firstOrNull { it.uuid == bean.uuid } } }

    /**
     * Scan-result rows hold the device itself, so Add uses it directly without a new lookup.
     */
    override fun showDeviceList(deviceList: List<DeviceScanResult.Item>) = deviceList.forEach { item -> addRow(item.name) { item.device } }

    /** A row with the device's name and Add, which activates it into the current home. */
    private fun addRow(name: String, device: () -> cloud.NearbyDevice?) {
        val row = layoutInflater.inflate(R.layout.popup_item_device, devices, false)
        row.findViewById<TextView>(R.id.popup_device_name).text = name
        row.findViewById<View>(R.id.popup_device_add).setOnClickListener {
            device()?.let { Radio.activate(it, CurrentHome.getHomeId(), null) }
            // The row is removed whether or not a device was found and activated.
            devices.removeView(row)
        }
        devices.addView(row)
    }

    override fun setScanClickListener(listener: View.OnClickListener) = root.findViewById<View>(R.id.popup_scan).setOnClickListener(listener)

    override fun setRetryClickListener(listener: View.OnClickListener) = root.findViewById<View>(R.id.popup_retry).setOnClickListener(listener)

    override fun clearDevices() = devices.removeAllViews()

    override fun onDestroyView() {
        // presenter is lateinit, so setPresenter must have run before the view is destroyed or
        // this throws.
        presenter.release()
        super.onDestroyView()
    }
}
