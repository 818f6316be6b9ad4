// Stand-in for the security SDK's mode-setting instance: each mode's devices and delay rules.
package com.tuya.smart.optimus.security.base.api

import cloud.Cloud
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayDateBean
import com.tuya.smart.optimus.security.base.api.bean.mode.ModeSettingDeviceBean

class TuyaSecurityModeSetting(private val homeId: Long) {
    /** The home's sub-devices: selected where the mode arms them, fixed where every mode does. */
    fun getDeviceListWithMode(mode: String, callback: ITuyaResultCallback<ArrayList<ModeSettingDeviceBean>>) {
        val home = Cloud.homeState(homeId)
        val selected = home.modeDevices[mode].orEmpty()
        val list = Cloud.home(homeId)?.deviceList.orEmpty().filter { it.category != Cloud.GATEWAY }.mapTo(ArrayList()) {
            val bean = ModeSettingDeviceBean()
            bean.deviceId = it.devId
            bean.isSelected = selected.contains(it.devId)
            bean.isFixed = home.fixedDevices.contains(it.devId)
            bean
        }
        Cloud.post { callback.onSuccess(list) }
    }

    fun getAllModeDelayRuleWithHomeId(callback: ITuyaResultCallback<ArrayList<DelayDateBean>>) {
        val list = ArrayList(Cloud.homeState(homeId).delays)
        Cloud.post { callback.onSuccess(list) }
    }
}
