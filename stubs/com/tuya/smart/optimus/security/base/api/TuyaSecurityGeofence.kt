// Stand-in for the security SDK's geofence instance of a home: the fence and whether it is on, the
// members it acts for, the members' phones and the active one, the geo service switch and the arm
// reminder; kept by the cloud stand-in.
package com.tuya.smart.optimus.security.base.api

import cloud.Cloud
import com.alibaba.fastjson.JSON
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.security.base.api.bean.geofence.ArmReminderBean
import com.tuya.smart.optimus.security.base.api.bean.geofence.FenceDetailBean
import com.tuya.smart.optimus.security.base.api.bean.geofence.FenceMemberBean
import com.tuya.smart.optimus.security.base.api.bean.geofence.FenceMessageBean
import com.tuya.smart.optimus.security.base.api.bean.geofence.GeofenceMobileBean
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityGeofence
import com.tuya.smart.tysecurity.bean.GeofenceDeviceBean

class TuyaSecurityGeofence(private val homeId: Long) : ITuyaSecurityGeofence {
    private val home get() = Cloud.homeState(homeId)

    private fun <T> answer(cb: ITuyaResultCallback<T>, value: T) = Cloud.post { cb.onSuccess(value) }

    /** What the cloud sends is a copy of what it keeps. */
    private inline fun <reified T> copies(list: List<T>) = ArrayList(JSON.parseArray(JSON.toJSONString(list), T::class.java))

    /** Keeps the home's fence: its centre, radius and place. */
    fun saveFence(fence: FenceMessageBean, cb: ITuyaResultCallback<Boolean>) {
        home.fence.homeId = homeId
        home.fence.data = fence
        answer(cb, true)
    }

    override fun onDestory() {
    }

    /** The phone tells the fence it is in when it starts watching; nothing needs keeping. */
    override fun recordInitialDeviceStatus(tuyaZigbeeData: FenceMessageBean, cb: ITuyaResultCallback<Boolean>) = answer(cb, true)

    override fun toggleMemberGeoFence(status: Int, userId: String, cb: ITuyaResultCallback<Boolean>) {
        val member = home.fenceMembers.firstOrNull { it.uid == userId }
            ?: return Cloud.post { cb.onError("MEMBER_NOT_FOUND", "No such member") }
        member.isEffective = status
        answer(cb, true)
    }

    override fun getGeoFenceDetail(cb: ITuyaResultCallback<Boolean>) = answer(cb, home.fence.enable == 1)

    /** The fences of the homes listed by id, comma separated. */
    override fun getAllHomeGeoFence(spaceIdStrs: String, cb: ITuyaResultCallback<ArrayList<FenceDetailBean>>) {
        val ids = spaceIdStrs.split(",")
        answer(cb, ArrayList(copies(Cloud.state.homeStates.filter { it.homeId.toString() in ids && it.fence.data != null }.map { it.fence })))
    }

    override fun switchGeoFence(userId: String, status: Int, cb: ITuyaResultCallback<Boolean>) {
        home.fence.enable = status
        answer(cb, true)
    }

    override fun getGeoFenceMemberList(cb: ITuyaResultCallback<ArrayList<FenceMemberBean>>) = answer(cb, ArrayList(copies(home.fenceMembers)))

    override fun switchGeoService(status: Int, cb: ITuyaResultCallback<Boolean>) {
        home.geoService = status
        answer(cb, true)
    }

    override fun getGeoServiceStatus(cb: ITuyaResultCallback<Boolean>) = answer(cb, home.geoService == 1)

    override fun getHomeGeoFencingData(cb: ITuyaResultCallback<FenceDetailBean>) = answer(cb, copies(listOf(home.fence))[0])

    override fun getMobileList(cb: ITuyaResultCallback<ArrayList<GeofenceMobileBean>>) = answer(cb, ArrayList(copies(home.mobiles)))

    /** Keeps a phone's arrive and leave mode; an empty phone id stands for the home's. */
    override fun processMobileInfo(status: String, mobileId: String, bean: Boolean, cb: ITuyaResultCallback<Boolean>) {
        home.mobileModes[mobileId] = status
        answer(cb, true)
    }

    override fun deleteMobile(mobile: String, cb: ITuyaResultCallback<Boolean>) {
        home.mobiles.removeAll { it.uuid == mobile }
        answer(cb, true)
    }

    /** Adds the phone, or keeps it when it is there. */
    override fun uploadMobileInfo(type: String, phone: String, cb: ITuyaResultCallback<Boolean>) {
        if (home.mobiles.none { it.uuid == phone }) home.mobiles.add(GeofenceDeviceBean().apply { uuid = phone; name = phone })
        answer(cb, true)
    }

    /** Makes the phone the active one, and every other one inactive. */
    override fun setCommonlyUsedMobile(id: String, cb: ITuyaResultCallback<Boolean>) {
        home.mobiles.forEach { it.active = if (it.uuid == id) 1 else 0 }
        answer(cb, true)
    }

    override fun getArmReminderStatus(cb: ITuyaResultCallback<ArrayList<ArmReminderBean>>) = answer(cb, ArrayList(copies(home.armReminders)))

    override fun updateArmReminderStatus(onOffStatus: Int?, onDueTime: Int?, startTime: String?, endTime: String?, cb: ITuyaResultCallback<Boolean>) {
        val reminder = com.tuya.smart.tysecurity.bean.ArmReminderBean()
        reminder.onOffStatus = onOffStatus
        reminder.onDueTime = onDueTime
        reminder.startTime = startTime
        reminder.endTime = endTime
        home.armReminders = arrayListOf(reminder)
        answer(cb, true)
    }
}
