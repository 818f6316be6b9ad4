package unnamed

import android.content.Context
import android.graphics.Rect
import cloud.Radio
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.sub.activity.kotlin.search.Contract

/**
 * A gateway's search for sub-devices in pairing mode: each one found joins the home under the
 * gateway and is placed on the screen's search area, row by row.
 */
class SubDeviceConfigSearchPresenter(private val context: Context, private val view: Contract.View) {
    private var searching = false
    private var count = 0

    fun startSearch(gatewayId: String) {
        searching = true
        Radio.searchSubDevices(gatewayId, CurrentHome.getHomeId(), 1000L) { device ->
            if (!searching) return@searchSubDevices
            // Each found device gets an 80 dp square under the previous one. The third found
            // (count 2) spans 2·size to 3·size.
            val size = DensityUtils.dp2px(context, 80f)
            val place = Rect(0, count * size, size, (count + 1) * size)
            // Raised before the view call, so the view gets the 1-based number found so far.
            count++
            view.addScannedDevice(DeviceScanConfigBean().apply { deviceConfigName = device.name }, place, count)
        }
    }

    fun stopSearch() {
        // Results that still arrive after this are dropped by the callback's check.
        searching = false
    }
}
