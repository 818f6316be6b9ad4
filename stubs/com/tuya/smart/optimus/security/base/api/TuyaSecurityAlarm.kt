// Stand-in for the security SDK's alarm instance: the home's alarm state, from the cloud stand-in.
package com.tuya.smart.optimus.security.base.api

import cloud.Cloud
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeInfoBean

class TuyaSecurityAlarm(private val homeId: Long) {
    /** onlineState 1 while a gateway of the home is online, else 0. */
    fun getLocationAlarmVoiceStateWithHomeId(callback: ITuyaResultCallback<HomeInfoBean>) {
        val bean = HomeInfoBean()
        bean.onlineState = if (Cloud.home(homeId)?.deviceList.orEmpty().any { it.category == Cloud.GATEWAY && it.isOnline == true }) 1 else 0
        Cloud.post { callback.onSuccess(bean) }
    }
}
