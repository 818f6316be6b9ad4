// Stand-in for the security SDK's bean under its other package: the same as the geofence ArmReminderBean.
package com.tuya.smart.tysecurity.bean

class ArmReminderBean : com.tuya.smart.optimus.security.base.api.bean.geofence.ArmReminderBean()
