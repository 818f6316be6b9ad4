package com.tuya.smrat.protection.ui.activity

import com.tuya.smart.protectionbiz.microservice.AlarmListServiceListener
import unnamed.AlarmItem

/** A listener of the alarm list service that only hears device dps updates. */
interface AlarmListListener : AlarmListServiceListener {
    fun onDpsUpdate(devId: String, dps: String)

    /**
     * Every dps push is passed to onDpsUpdate, and the other service events are ignored unless an
     * implementer overrides them.
     */
    override fun onDpsUpdated(devId: String, dps: String) = onDpsUpdate(devId, dps)

    override fun onDevSwitchUpdated(devId: String, active: Boolean) {}

    override fun onAlarmListChanged(alarmList: ArrayList<AlarmItem>) {}

    override fun onRefreshStarted() {}

    override fun onRefreshFinished() {}
}
