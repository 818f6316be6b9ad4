// Stand-in for the security SDK's alarm instance: the home's alarm state, from the cloud stand-in.
package com.tuya.smart.optimus.security.base.api

import cloud.Cloud
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeInfoBean
import com.tuya.smart.tysecurity.bean.LockBean
import com.tuya.smart.tysecurity.bean.LockRemoteDpBean

class TuyaSecurityAlarm(private val homeId: Long) {
    /** The home's locks; dp "1" true is open. */
    fun getLockListWithHomeId(callback: ITuyaResultCallback<in ArrayList<LockBean>?>) {
        val locks = Cloud.home(homeId)?.deviceList.orEmpty().filter { it.category == "ms" }.mapTo(ArrayList()) {
            LockBean().apply {
                deviceId = it.devId
                name = it.name
                lockRemoteDp = LockRemoteDpBean().apply { lockPoint = "1"; openValue = "true"; closeValue = "false" }
            }
        }
        Cloud.post { callback.onSuccess(locks) }
    }

    /** Keeps the home's alarm status (what the alarm screen last set: muted, cancelled ...). */
    fun updateLocationAlarmStatusWithHomeId(status: Int, callback: ITuyaResultCallback<in Boolean>) {
        Cloud.homeState(homeId).alarmStatus = status
        Cloud.post { callback.onSuccess(true) }
    }

    /** onlineState 1 while a gateway of the home is online, else 0. */
    fun getLocationAlarmVoiceStateWithHomeId(callback: ITuyaResultCallback<in HomeInfoBean>) {
        val bean = HomeInfoBean()
        bean.onlineState = if (Cloud.home(homeId)?.deviceList.orEmpty().any { it.category == Cloud.GATEWAY && it.isOnline == true }) 1 else 0
        Cloud.post { callback.onSuccess(bean) }
    }
}
