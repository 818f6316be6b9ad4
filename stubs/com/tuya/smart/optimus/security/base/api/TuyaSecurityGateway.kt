// Stand-in for the security SDK's gateway instance: the home's gateways, as the cloud stand-in holds them.
package com.tuya.smart.optimus.security.base.api

import cloud.Cloud
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.security.base.api.iview.ITuyaGatewayListener

class TuyaSecurityGateway(private val homeId: Long) {
    fun getLocationGateWayDeviceWithHomeId(callback: ITuyaResultCallback<ArrayList<String>>) {
        val ids = Cloud.home(homeId)?.deviceList.orEmpty().filter { it.category == Cloud.GATEWAY }.mapTo(ArrayList()) { it.devId }
        Cloud.post { callback.onSuccess(ids) }
    }

    fun registerGatewayListener(listener: ITuyaGatewayListener) {
        Cloud.homeState(homeId).gatewayListeners.add(listener)
    }

    fun unRegisterGatewayListener(listener: ITuyaGatewayListener) {
        Cloud.homeState(homeId).gatewayListeners.remove(listener)
    }
}
