// Stand-in for the security SDK's arrive and leave home reminder.
package com.tuya.smart.optimus.security.base.api.bean.geofence

open class ArmReminderBean {
    var onOffStatus: Int? = null
    var onDueTime: Int? = null
    var startTime: String? = null
    var endTime: String? = null
}
