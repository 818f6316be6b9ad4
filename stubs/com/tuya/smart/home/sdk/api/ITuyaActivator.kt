// Stand-in for the home SDK's device pairing: the kinds of sub-device a gateway can add, kept by the
// cloud stand-in.
package com.tuya.smart.home.sdk.api

import cloud.Cloud
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback

class ITuyaActivator {
    /** The kinds, as the cloud sends them: a JSON list. */
    fun getSubDeviceCategories(gatewayId: String, cb: ITuyaResultCallback<String>) {
        val categories = Cloud.state.subDeviceCategories
        Cloud.post { cb.onSuccess(categories) }
    }
}
