// Stand-in for the home SDK's device pairing: the tokens a home's new devices pair with, and the
// kinds of sub-device a gateway can add, kept by the cloud stand-in.
package com.tuya.smart.home.sdk.api

import cloud.Cloud
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken

class ITuyaActivator {
    /** A new token of the home; the cloud keeps it, and a device pairs only with a token it issued. */
    fun getActivatorToken(homeId: Long, cb: ITuyaActivatorGetToken) {
        if (Cloud.home(homeId) == null) return Cloud.post { cb.onFailure("HOME_NOT_FOUND", "No such home") }
        val token = "token-$homeId-${Cloud.state.tokens.size + 1}"
        Cloud.state.tokens.add(token)
        Cloud.post { cb.onSuccess(token) }
    }

    /** The kinds, as the cloud sends them: a JSON list. */
    fun getSubDeviceCategories(gatewayId: String, cb: ITuyaResultCallback<String>) {
        val categories = Cloud.state.subDeviceCategories
        Cloud.post { cb.onSuccess(categories) }
    }
}
