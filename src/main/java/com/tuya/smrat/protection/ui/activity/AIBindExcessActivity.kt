/*
 * Reads the "type" extra, starts AIBindActivity with the same value and finishes within a single
 * onCreate call. The relay page therefore never waits for user input. Both the orientation
 * workaround and the window sizing happen before the forward.
 */
package com.tuya.smrat.protection.ui.activity

import android.annotation.SuppressLint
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
 * 悬浮窗透明页，只是跳转
 */
class AIBindExcessActivity : ComponentActivity() {

    private lateinit var cloudType: String
    private var familyService: AbsFamilyService? = null
    @SuppressLint("RtlHardcoded")
    override fun onCreate(savedInstanceState: Bundle?) {
        // On API 26, a translucent activity that requests a fixed orientation makes the platform
        // throw during onCreate. The orientation is therefore reset before super.onCreate runs,
        // and the order matters.
        if (Build.VERSION.SDK_INT == 26) {
            unlockOrientation()
        }
        super.onCreate(savedInstanceState)
        loadCloudType()
        familyService = ServiceFactory.getService(AbsFamilyService::class.java)
        //设置悬浮窗界面的宽高
        // The window is 1x1 pixels at the top left and does not take touches outside itself, so
        // the page is in effect invisible while it forwards to AIBindActivity.
        window.setGravity(Gravity.TOP or Gravity.LEFT)
        val params = window.attributes
        params.x = 0
        params.y = 0
        params.width = 1
        params.height = 1
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        window.attributes = params
        val intent = Intent(this, AIBindActivity::class.java)
        intent.putExtra("type", cloudType)
        startActivity(intent)
        // Finishing right after startActivity removes this relay from the back stack, so pressing
        // back from AIBindActivity does not return to the 1x1 window.
        finish()
    }

    /**
     * Falls back to an empty string, so the lateinit field is always set before onCreate forwards
     * it.
     */
    private fun loadCloudType() {
        cloudType = intent.getStringExtra("type") ?: ""
    }

    /**
     * Uses reflection to write SCREEN_ORIENTATION_UNSPECIFIED into the private mActivityInfo field
     * of Activity. If the field is missing or inaccessible, it prints the stack trace and returns
     * false; otherwise it returns true. The caller ignores the result.
     */
    private fun unlockOrientation(): Boolean {
        try {
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val info = field.get(this) as ActivityInfo
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }
}
