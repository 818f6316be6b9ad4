package com.tuya.smart.deviceconfig.wifi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.wifi.view.GifOrVideoPlayView
import unnamed.BaseActivity

/** How to reset a device so that it waits to pair again: its picture and the steps. */
class DeviceResetActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.config_activity_device_reset)
        setupToolbar()
        setDisplayHomeAsUpEnabled()
        findViewById<GifOrVideoPlayView>(R.id.config_reset_media).apply {
            // The URI carries the drawable's resource id, so it follows the drawable whatever id
            // it is given.
            setMedia("res:///${R.drawable.config_bitmap}", "")
            play()
        }
    }

    override fun getPageName() = "DeviceResetActivity"

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, DeviceResetActivity::class.java))
    }
}
