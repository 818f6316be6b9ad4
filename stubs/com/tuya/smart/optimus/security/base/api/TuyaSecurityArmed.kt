// Stand-in for the security SDK's armed instance: the home's mode, its exit delay and the
// protocol listeners that hear them, and the gateway's voice passcode, kept by the cloud stand-in.
package com.tuya.smart.optimus.security.base.api

import cloud.Cloud
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.security.base.api.bean.alarm.BypassDetailBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.DpAbnormalBean
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeModeGetBean
import com.tuya.smart.optimus.security.base.api.iview.ITuyaProtocolListener

class TuyaSecurityArmed(private val homeId: Long) {
    private val security get() = Cloud.homeState(homeId)

    fun getHomeModeWithHomeId(callback: ITuyaResultCallback<in HomeModeGetBean>) {
        val bean = HomeModeGetBean()
        bean.mode = security.mode
        Cloud.post { callback.onSuccess(bean) }
    }

    /** Disarming is at once; arming holds the mode, tells its exit delay, and is armed when it has run. */
    fun switchHomeModeWithHomeId(mode: String, callback: ITuyaResultCallback<in String>) {
        val home = security
        home.mode = mode
        val delay = home.delays.firstOrNull { it.mode == mode }?.enableDelayTime ?: 0
        val switch = ++home.switches
        Cloud.post {
            callback.onSuccess(mode)
            if (delay > 0) Cloud.push(homeId, "arming", JSONObject(mapOf("mode" to mode, "countdown" to delay)))
        }
        Cloud.postDelayed(delay * 1000L) {
            if (home.switches == switch) Cloud.push(homeId, "mode", JSONObject(mapOf<String, Any>("mode" to mode)))
        }
    }

    fun queryLocationBypssDevicesWithHomeId(callback: ITuyaResultCallback<in ArrayList<BypassDetailBean>>) {
        val list = ArrayList(security.bypass)
        Cloud.post { callback.onSuccess(list) }
    }

    fun queryLocationAbnormalDevicesWithHomeId(callback: ITuyaResultCallback<in ArrayList<DpAbnormalBean>>) {
        val list = ArrayList(security.dpAbnormal)
        Cloud.post { callback.onSuccess(list) }
    }

    fun registerProtocolListener(listener: ITuyaProtocolListener) {
        security.listeners.add(listener)
    }

    fun unRegisterProtocolListener(listener: ITuyaProtocolListener) {
        security.listeners.remove(listener)
    }

    /** The gateway's voice passcode: empty while none is set. The kind is the gateway's (2: security gateway). */
    fun getGatewayVoicePasswordStateWithHomeId(kind: Int, callback: ITuyaResultCallback<in String>) {
        val passcode = Cloud.homeState(homeId).voicePasscode
        Cloud.post { callback.onSuccess(passcode) }
    }

    /** Sets the gateway's 4-digit voice passcode; anything else is refused. */
    fun setGatewayVoicePasswordWithHomeId(kind: Int, passcode: String, callback: ITuyaResultCallback<in Boolean>) {
        if (!passcode.matches(Regex("[0-9]{4}"))) return Cloud.post { callback.onError("PASSCODE_INVALID", "The passcode has 4 digits") }
        Cloud.homeState(homeId).voicePasscode = passcode
        Cloud.post { callback.onSuccess(true) }
    }
}
