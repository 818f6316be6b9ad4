/*
 * Acts as an invisible hop that forwards its type extra to VideoCloudStorageActivity and closes
 * itself within the same onCreate. The window is shrunk to one pixel in the top-left corner so
 * nothing visible appears while the next activity starts.
 */
package com.tuya.smrat.protection.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import unnamed.ComponentActivity
import unnamed.ServiceFactory

/**
 * 中转页面
 */
internal class VideoCloudExcessActivity : ComponentActivity() {

    private lateinit var cloudType: String

    private lateinit var familyService: AbsFamilyService

    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation is reset only on API level 26, and this must happen before
        // super.onCreate runs.
        if (Build.VERSION.SDK_INT == 26) {
            unlockOrientation()
        }
        super.onCreate(savedInstanceState)
        readCloudType()
        familyService = ServiceFactory.getService(AbsFamilyService::class.java)

        window.setGravity(Gravity.LEFT or Gravity.TOP)
        val params = window.attributes
        params.x = 0
        params.y = 0
        params.width = 1
        params.height = 1
        // FLAG_NOT_TOUCH_MODAL lets touches outside this one-pixel window reach the windows behind
        // it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        window.attributes = params

        startActivity(
            Intent(this, VideoCloudStorageActivity::class.java).putExtra("type", cloudType)
        )
        finish()
    }

    private fun readCloudType() {
        intent.getStringExtra("type").let {
            // A missing or empty extra becomes an empty string, so cloudType is always set before
            // it is forwarded.
            cloudType = if (it.isNullOrEmpty()) "" else it
        }
    }

    private fun unlockOrientation(): Boolean {
        try {
            // Reads Activity's private mActivityInfo by reflection and sets its screenOrientation
            // to unspecified; any exception is printed and reported as false.
            val activityInfo = Activity::class.java.getDeclaredField("mActivityInfo")
            activityInfo.isAccessible = true
            val fixedActivityInfo = activityInfo.get(this) as ActivityInfo
            fixedActivityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            activityInfo.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return true
    }

}
