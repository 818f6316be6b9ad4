// Stand-in for the security SDK's gateway instance: the home's gateways, as the cloud stand-in holds them.
package com.tuya.smart.optimus.security.base.api

import cloud.Cloud
import com.alibaba.fastjson.JSONArray
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.security.base.api.bean.armed.ArmModeStatus
import com.tuya.smart.optimus.security.base.api.iview.ITuyaGatewayListener
import com.tuya.smart.optimus.security.base.api.iview.ITuyaProtocolListener

class TuyaSecurityGateway(private val homeId: Long) {
    fun getLocationGateWayDeviceWithHomeId(callback: ITuyaResultCallback<in ArrayList<String>>) {
        val ids = Cloud.home(homeId)?.deviceList.orEmpty().filter { it.category == Cloud.GATEWAY }.mapTo(ArrayList()) { it.devId }
        Cloud.post { callback.onSuccess(ids) }
    }

    /**
     * Asks a gateway to arm in [mode] without its abnormal devices; the gateway answers its
     * listeners with the ids of its devices armed in that mode that are offline.
     */
    fun queryIgnoreDeviceFromGateway(gatewayId: String, mode: ArmModeStatus, callback: ITuyaResultCallback<in Boolean>) {
        val home = Cloud.homeState(homeId)
        val armed = home.modeDevices[mode.mode].orEmpty() + home.fixedDevices
        val ids = JSONArray(Cloud.home(homeId)?.deviceList.orEmpty()
            .filter { it.parentId == gatewayId && it.isOnline != true && armed.contains(it.devId) }.map { it.devId })
        Cloud.post {
            callback.onSuccess(true)
            ArrayList(home.gatewayListeners).forEach { it.onIgnoreDeviceFromGateway(ids) }
        }
    }

    fun registerProtocolListener(listener: ITuyaProtocolListener) {
        Cloud.homeState(homeId).listeners.add(listener)
    }

    fun unRegisterProtocolListener(listener: ITuyaProtocolListener) {
        Cloud.homeState(homeId).listeners.remove(listener)
    }

    fun registerGatewayListener(listener: ITuyaGatewayListener) {
        Cloud.homeState(homeId).gatewayListeners.add(listener)
    }

    fun unRegisterGatewayListener(listener: ITuyaGatewayListener) {
        Cloud.homeState(homeId).gatewayListeners.remove(listener)
    }
}
