/*
 * Data class wrapping a mutable list of emergency contacts.
 */
package com.tuya.smrat.protection.bean

import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean

data class MonitorContactListBean(val contacts: ArrayList<EmergencyContactBean>)
