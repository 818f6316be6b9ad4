/*
 * An invisible activity that handles a tapped notification: it reads the "link" extra, decodes and
 * parses it, starts the screen the link points to, then finishes at once. IPC links with a
 * timestamp under a minute old and a device in the local cache open that device's panel. Other IPC
 * links open the home message-center tab. Non-IPC links open the home protection tab when isAlarm
 * is set, otherwise the message-center tab. Before any of this, onCreate shrinks the window to a
 * 1x1 corner, so the activity shows nothing while it routes.
 */
package com.tuya.smrat.protection.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.panelcaller.api.AbsPanelCallerService
import com.tuya.smrat.protection.R
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import kotlin.math.abs
import unnamed.ComponentActivity
import unnamed.RouteNavigator
import unnamed.ServiceFactory

/**
 * 处理通知点击
 * link: {scheme}://ipc?isAlarm=1&timestamp=1520213163000&dev=DEVID
 */
class IpcPushEmptyActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The reflection step runs only when the SDK level equals API 26, not above or below it,
        // and it runs before super.onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            resetScreenOrientation()
        }
        super.onCreate(savedInstanceState)
        //Activity 1 * 1
        configureWindow()
        // handleIntent ends with finish(), so the activity closes inside the same onCreate once
        // routing has started.
        handleIntent()
    }

    /**
     * Shrinks the window to 1x1 at the top left corner
     */
    private fun configureWindow() {
        window.run {
            // With zero offsets and a 1x1 size at the top-left corner, the window has no visible
            // area.
            setGravity(Gravity.LEFT or Gravity.TOP)
            val attrs = attributes
            attrs.x = 0
            attrs.y = 0
            attrs.width = 1
            attrs.height = 1
            // This assignment replaces every existing flag with FLAG_NOT_TOUCH_MODAL alone, so
            // touches outside the 1x1 window go to the windows behind it.
            attrs.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            // The edited attributes take effect only once they are assigned back to the window.
            attributes = attrs
        }
    }

    /**
     * Handling click jumps
     */
    private fun handleIntent() {
        val link = intent.extras!!.getString("link")
        handleLink(this@IpcPushEmptyActivity, link!!)
        // handleLink only starts the next screen and does not wait for a result, so finishing
        // right after it is safe for routing.
        finish()
    }

    /**
     * Handling jumps
     */
    private fun handleLink(activity: Activity, _link: String) {
        // An empty link starts no screen; handleIntent still finishes the activity.
        if (TextUtils.isEmpty(_link)) {
            return
        }
        //Restore a URL-encoded link
        var link = _link
        // If decoding throws, the link keeps its encoded form and is still parsed below.
        try {
            link = URLDecoder.decode(_link, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        val uri: Uri = Uri.parse(link)
        val isAlarm: String? = uri.getQueryParameter("isAlarm")
        val msgId: String? = uri.getQueryParameter("msgId")
        val timestamp: String? = uri.getQueryParameter("timestamp")
        val deviceId: String? = uri.getQueryParameter("dev")
        // The check uses contains, so any of the three scheme prefixes matches wherever it appears
        // in the decoded link.
        if (link.contains(getString(R.string.app_scheme) + "://ipc") ||
            link.contains("syteNo://ipc") || link.contains("smarthomesecurity://ipc")
        ) {
            // IPC link: open the device panel, otherwise the message center
            if (timestamp != null &&
                !TextUtils.isEmpty(timestamp)
                && deviceId != null &&
                !TextUtils.isEmpty(deviceId)
            ) {
                val currentTime = System.currentTimeMillis()
                val timestampMillis = timestamp.toLong()
                //Determine the push jump within 1 minute
                if (abs(currentTime - timestampMillis) < 60000) {
                    val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId)
                    // A device that is not in the local data cache falls back to the message
                    // center.
                    if (deviceBean == null) {
                        openMessageCenter(activity)
                    } else {
                        val panelCallerService = ServiceFactory.getService(
                            AbsPanelCallerService::class.java
                        )
                        panelCallerService.goPanel(activity, deviceBean)
                    }
                } else {
                    openMessageCenter(activity)
                }
            } else {
                openMessageCenter(activity)
            }
        } else {
            // A link that matches none of the IPC prefixes is routed only by whether isAlarm is
            // present.
            if (TextUtils.isEmpty(isAlarm)) {
                //Without isAlarm open the message center, otherwise the protection tab
                openMessageCenter(activity)
            } else {
                val bundle = Bundle()
                // The "tab" extra selects which home tab the route opens.
                bundle.putString("tab", "ty_protection")
                RouteNavigator.navigate(
                    activity,
                    getString(R.string.app_scheme) + "://home", bundle
                )
            }
        }
    }

    /**
     * Jump to the message center
     */
    private fun openMessageCenter(activity: Activity) {
        val bundle = Bundle()
        bundle.putString("tab", "ty_msgcenter")
        RouteNavigator.navigate(
            activity,
            getString(R.string.app_scheme) + "://home", bundle
        )
    }

    /**
     * Clears the requested screen orientation through reflection
     */
    @SuppressLint("SoonBlockedPrivateApi")
    private fun resetScreenOrientation(): Boolean {
        // Returns true only when the field was found and changed; any exception is printed and
        // yields false. onCreate ignores the result.
        return try {
            val declaredField = Activity::class.java.getDeclaredField("mActivityInfo")
            declaredField.isAccessible = true
            val activityInfo = declaredField[this] as ActivityInfo
            activityInfo.screenOrientation =
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            // Accessibility is switched off again only on the success path.
            declaredField.isAccessible = false
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

}
