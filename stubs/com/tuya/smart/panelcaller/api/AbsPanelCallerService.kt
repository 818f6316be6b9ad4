// Stand-in for the host's device panel service: a device's panel is outside the app; opening one
// is recorded.
package com.tuya.smart.panelcaller.api

import android.app.Activity
import com.tuya.smart.sdk.bean.DeviceBean
import unnamed.MicroService

open class AbsPanelCallerService : MicroService() {
    val openedPanels = ArrayList<String>()

    fun goPanel(activity: Activity, device: DeviceBean?) {
        device?.let { openedPanels.add(it.devId) }
    }
}
