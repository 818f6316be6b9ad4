package unnamed

import android.os.Bundle
import cloud.NearbyDevice
import cloud.Radio
import com.tuya.smart.deviceconfig.api.IBleScanResponse

/**
 * The add-device screens' BLE scan: it keeps the devices found, tells its listeners when there
 * are some, and on request offers them in the new-device popup.
 */
class BleScanManager private constructor() {
    private val responses = ArrayList<IBleScanResponse>()
    var found: List<NearbyDevice> = emptyList()
        private set

    fun registerScanResponse(response: IBleScanResponse) {
        // Registering twice makes two calls. Each unregister removes one.
        responses.add(response)
    }

    fun unregisterScanResponse(response: IBleScanResponse) {
        responses.remove(response)
    }

    fun startScan() {
        // This is a copy, so later changes in Radio's list do not change what was found.
        found = ArrayList(Radio.bleDevices())
        // Listeners are called over a copy, so one may unregister inside its callback. None are
        // called when nothing was found.
        if (found.isNotEmpty()) ArrayList(responses).forEach { it.onScanResponse() }
    }

    fun stopScan() {
        found = emptyList()
    }

    /** Offers the devices found in the new-device popup. */
    fun handleScanResponse() {
        // After stopScan this sends an empty list.
        val bundle = Bundle().apply { putStringArrayList("key_device_json", found.mapTo(ArrayList()) { it.uuid }) }
        RouteNavigator.navigate(MicroContextHolder.getApplication(), "config_popup_windows", bundle)
    }

    companion object {
        private val instance = BleScanManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
