/*
 * Implements the alarm list service as a relay: each call is passed unchanged to one optional
 * listener, and nothing is stored or fetched here.
 */
package com.tuya.smart.protectionbiz.microservice.impl

import com.tuya.smart.protectionbiz.microservice.AbsAlarmListService
import com.tuya.smart.protectionbiz.microservice.AlarmListServiceListener
import unnamed.AlarmItem

class AlarmListServiceImpl : AbsAlarmListService() {

    private var listener: AlarmListServiceListener? = null

    /**
     * setListener is not declared on AbsAlarmListService, so callers need an AlarmListServiceImpl
     * reference; a second call replaces the first listener.
     */
    fun setListener(listener: AlarmListServiceListener) {
        this.listener = listener
    }

    /**
     * Only signals the start; the matching onRefreshFinished is sent by stopAlarmList.
     */
    override fun refreshAlarmList() {
        listener?.onRefreshStarted()
    }

    override fun stopAlarmList() {
        listener?.onRefreshFinished()
    }

    override fun setAlarmList(alarmList: java.util.ArrayList<AlarmItem>) {
        listener?.onAlarmListChanged(alarmList)
    }

    override fun updateDevSwitch(devId: String, active: Boolean) {
        listener?.onDevSwitchUpdated(devId, active)
    }

    override fun updateDps(devId: String, dps: String) {
        listener?.onDpsUpdated(devId, dps)
    }

    /**
     * Dropping the listener on destroy turns every later call into a no-op.
     */
    override fun onDestroy() {
        this.listener = null
    }
}
