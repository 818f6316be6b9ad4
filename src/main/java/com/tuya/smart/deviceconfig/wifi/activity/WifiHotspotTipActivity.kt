package com.tuya.smart.deviceconfig.wifi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.wifi.view.WifiHotspotChooseView
import unnamed.BaseActivity
import unnamed.ConfigMode

/** AP pairing: the phone joins the device's own hotspot, picked from the hotspots heard, then Next pairs it. */
class WifiHotspotTipActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.config_activity_hotspot_tip)
        setupToolbar()
        setDisplayHomeAsUpEnabled()
        findViewById<View>(R.id.config_hotspot_next).setOnClickListener { pair() }
        // the footer row opens the phone's Wi-Fi settings and gives null
        findViewById<WifiHotspotChooseView>(R.id.config_hotspots).setOnItemClickListener { if (it != null) pair() }
    }

    private fun pair() {
        DeviceConfigAndResultActivity.start(this, intent.getStringExtra("ssid"), intent.getStringExtra("password"), intent.getStringExtra("token"), ConfigMode.AP)
        finish()
    }

    override fun getPageName() = "WifiHotspotTipActivity"

    companion object {
        fun start(context: Context, token: String?, ssid: String?, password: String?) {
            context.startActivity(Intent(context, WifiHotspotTipActivity::class.java).putExtra("token", token).putExtra("ssid", ssid).putExtra("password", password))
        }
    }
}
