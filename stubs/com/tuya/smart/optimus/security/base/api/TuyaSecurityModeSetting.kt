// Stand-in for the security SDK's mode-setting instance: each mode's devices and delay rules.
package com.tuya.smart.optimus.security.base.api

import cloud.Cloud
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayDateBean
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayTimeBean
import com.tuya.smart.optimus.security.base.api.bean.mode.ModeSettingDeviceBean
import com.tuya.smart.optimus.security.base.api.bean.mode.SaveModeSettingBean

class TuyaSecurityModeSetting(private val homeId: Long) {
    /** The home's sub-devices: selected where the mode arms them, fixed where every mode does. */
    fun getDeviceListWithMode(mode: String, callback: ITuyaResultCallback<in ArrayList<ModeSettingDeviceBean>>) {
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

    /** Keeps the chosen devices of a mode: the sub-devices each gateway arms in it. */
    fun saveDeviceListWithMode(mode: String, settings: ArrayList<SaveModeSettingBean>, callback: ITuyaResultCallback<in Boolean>) {
        Cloud.homeState(homeId).modeDevices[mode] = settings.flatMap { it.deviceIds }.filterNotNull().toMutableList()
        Cloud.post { callback.onSuccess(true) }
    }

    fun getDelayTimeWithMode(mode: String, callback: ITuyaResultCallback<in DelayTimeBean>) {
        val rule = Cloud.homeState(homeId).delays.firstOrNull { it.mode == mode }
        val bean = DelayTimeBean()
        bean.enableDelayTime = rule?.enableDelayTime ?: 0
        bean.alarmDelayTime = rule?.alarmDelayTime ?: 0
        Cloud.post { callback.onSuccess(bean) }
    }

    fun saveDelayTimeWithDelayRule(mode: String, enableDelay: Int, alarmDelay: Int, callback: ITuyaResultCallback<in Boolean>) {
        val delays = Cloud.homeState(homeId).delays
        val rule = delays.firstOrNull { it.mode == mode } ?: DelayDateBean().also { it.mode = mode; delays.add(it) }
        rule.enableDelayTime = enableDelay
        rule.alarmDelayTime = alarmDelay
        Cloud.post { callback.onSuccess(true) }
    }

    fun getAllModeDelayRuleWithHomeId(callback: ITuyaResultCallback<in ArrayList<DelayDateBean>>) {
        val list = ArrayList(Cloud.homeState(homeId).delays)
        Cloud.post { callback.onSuccess(list) }
    }
}
