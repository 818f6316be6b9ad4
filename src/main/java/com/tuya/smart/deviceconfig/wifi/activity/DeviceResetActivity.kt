package com.tuya.smart.deviceconfig.wifi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tuya.smart.deviceconfig.R
import unnamed.BaseActivity

/** How to reset a device so that it waits to pair again. */
class DeviceResetActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.config_activity_device_reset)
        setupToolbar()
        setDisplayHomeAsUpEnabled()
    }

    override fun getPageName() = "DeviceResetActivity"

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, DeviceResetActivity::class.java))
    }
}
