/*
 * Runs Wi-Fi pairing from the launch extras. start packs the network, password, token and
 * ConfigMode into the intent, and createConfigPresenter reads them back into a presenter whose
 * startConfig activates the device.
 */
package com.tuya.smart.deviceconfig.wifi.activity

import android.content.Context
import android.content.Intent
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView
import unnamed.BaseConfigActivity
import unnamed.ConfigMode
import unnamed.ConfigPresenter

/** Wi-Fi pairing: the device takes the token and the network, in the mode chosen, and the result shows. */
class DeviceConfigAndResultActivity : BaseConfigActivity() {
    override fun createConfigPresenter(context: Context, iView: IDeviceConfigView): ConfigPresenter {
        // The "mode" extra is required, and start always puts it.
        val mode = intent.getSerializableExtra("mode") as ConfigMode
        configMode = mode
        return object : ConfigPresenter(context, iView) {
            /**
             * A missing token becomes an empty string, while the network name and password pass on
             * as they are, possibly null.
             */
            override fun startConfig() = activate(mode, intent.getStringExtra("token") ?: "", intent.getStringExtra("ssid"), intent.getStringExtra("password"))
        }
    }

    companion object {
        fun start(context: Context, ssid: String?, password: String?, token: String?, mode: ConfigMode) {
            context.startActivity(Intent(context, DeviceConfigAndResultActivity::class.java)
                .putExtra("ssid", ssid).putExtra("password", password).putExtra("token", token).putExtra("mode", mode))
        }
    }
}
