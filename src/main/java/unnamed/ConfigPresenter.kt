package unnamed

import android.content.Context
import cloud.Radio
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView
import com.tuya.smart.sdk.bean.DeviceBean

/** Pairs the devices waiting in a mode with the home's token; the subclass says how the token and network come. */
open class ConfigPresenter(protected val context: Context, protected val view: IDeviceConfigView) {
    /**
     * This does nothing by default. A subclass gets the token and then calls activate.
     */
    open fun startConfig() {}

    /** Step 2: the devices take the token (and the Wi-Fi network) and join the home. */
    protected fun activate(mode: ConfigMode, token: String, ssid: String? = null, password: String? = null) {
        // The screen maps step 2 to index 2, step 3 to index 4, and success to 5.
        view.onConfigStep(2)
        Radio.activateWaiting(mode.name, token, CurrentHome.getHomeId(), ssid, password, object : Radio.Activation {
            override fun onActivated(devices: List<DeviceBean>) {
                // Step 3 is reported before success, so the done step shows first.
                view.onConfigStep(3)
                view.onConfigSuccess(devices)
            }

            // Failure reports no step, so the steps stay where they were.
            override fun onFailure(message: String) = view.onConfigFailure(message)
        })
    }

    open fun onDestroy() {}
}
