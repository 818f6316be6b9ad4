package unnamed

import android.os.Bundle
import cloud.Radio

/**
 * Looks for new BLE devices while the home page is shown and the app is in front, and offers the
 * ones it finds in the new-device popup, once each.
 */
object BlePopupScanner {
    private var scanning = false
    /**
     * Visible and resumed start true, so the first startPopupScan scans at once.
     */
    private var visible = true
    private var resumed = true
    private val offered = HashSet<String>()

    fun startPopupScan(isHomePage: Boolean) {
        scanning = true
        scan()
    }

    fun stopPopupScan() {
        scanning = false
    }

    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        visible = isVisibleToUser
        scan()
    }

    fun onActivityStatus(status: Boolean) {
        resumed = status
        scan()
    }

    /** The devices found now, as a scan reports them. */
    fun scanResult() = DeviceScanResult(Radio.bleDevices().map { DeviceScanResult.Item(it) })

    private fun scan() {
        // All three must hold: scanning started, page visible and app resumed.
        if (!scanning || !visible || !resumed) return
        // offered.add is false for a uuid seen before, so each device is offered once.
        // stopPopupScan never clears the set.
        val found = Radio.bleDevices().map { it.uuid }.filter { offered.add(it) }
        // With nothing new, no popup opens.
        if (found.isEmpty()) return
        val bundle = Bundle().apply { putStringArrayList("key_device_json", ArrayList(found)) }
        RouteNavigator.navigate(MicroContextHolder.getApplication(), "config_popup_windows", bundle)
    }
}
