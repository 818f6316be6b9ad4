/*
 * Lets the user pick the Wi-Fi network a device will join and type its password, then hands both
 * to the Wi-Fi pairing screen. The network name is refilled from the phone's current connection on
 * every resume. Coming back from the system Wi-Fi settings, which Change opens, therefore shows
 * the newly joined network.
 */
package com.tuya.smart.deviceconfig.ez.activity

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.wifi.activity.DeviceWifiConfigActivity
import com.tuya.smart.deviceconfig.wifi.utils.Wifi
import com.tuya.smart.deviceconfig.wifi.view.WifiChooseAndInputPasswordView
import unnamed.BaseActivity

/** The Wi-Fi network the device joins: the phone's network, which Change swaps in the settings, and its password. */
open class DeviceEzConfigActivity : BaseActivity() {
    /**
     * Looked up again on each access, so it is valid only after setContentView in onCreate.
     */
    private val wifi get() = findViewById<WifiChooseAndInputPasswordView>(R.id.config_wifi)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.config_activity_wifi_input)
        setupToolbar()
        setDisplayHomeAsUpEnabled()
        wifi.setOnChangeWifiListener { startActivity(Intent(Settings.ACTION_WIFI_SETTINGS)) }
        findViewById<View>(R.id.config_wifi_next).setOnClickListener { DeviceWifiConfigActivity.start(this, wifi.getSsid(), wifi.getPassword()) }
    }

    override fun onResume() {
        super.onResume()
        wifi.setSsid(Wifi.currentSsid())
    }

    override fun getPageName(): String = javaClass.simpleName
}
