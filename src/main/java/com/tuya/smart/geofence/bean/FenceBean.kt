package com.tuya.smart.geofence.bean

import com.tuya.smart.tysecurity.bean.ArmReminderBean
import com.tuya.smart.tysecurity.bean.FenceDetailBean
import com.tuya.smart.tysecurity.bean.FenceMemberBean

/** A home's geofence with its arm reminders and members. */
class FenceBean {
    /**
     * Each part is null until assigned, so readers must check each one.
     */
    var fenceDetailBean: FenceDetailBean? = null
    var armReminderBeans: ArrayList<ArmReminderBean>? = null
    var fenceMemberBeans: ArrayList<FenceMemberBean>? = null
}
