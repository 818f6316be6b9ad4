// Stand-in for the security SDK's alarm instance: the home's alarm messages and status, its
// monitoring state, emergency contacts and locks, as the cloud stand-in keeps them.
package com.tuya.smart.optimus.security.base.api

import cloud.Cloud
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmActionBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmContactBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmMessageBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.ContainsMcBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.MonitorServiceStateBean
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeInfoBean
import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean
import com.tuya.smart.tysecurity.bean.ContactBean
import com.tuya.smart.tysecurity.bean.LockBean
import com.tuya.smart.tysecurity.bean.MonitorConfigBean
import com.tuya.smart.tysecurity.bean.MonitorSiteBean
import com.tuya.smart.tysecurity.bean.LockRemoteDpBean

/**
 * Serves a home's alarm data from the state Cloud keeps for it, answering each callback through
 * Cloud.post, not directly. Reads give copies: lists are new ArrayLists, and emergency contacts
 * and the monitor site pass through a fastjson round trip, so changing them leaves the kept ones
 * untouched. Status 1 also clears the messages, sets mode "0" and raises the switch count, which
 * keeps a pending TuyaSecurityArmed arming from pushing its mode. A saved contact without a
 * positive, known id gets the next counter id and a sequence 10 above the highest, e.g. 30 after
 * 10 and 20.
 */
class TuyaSecurityAlarm(private val homeId: Long) {
    private val home get() = Cloud.homeState(homeId)

    private fun <T> answer(callback: ITuyaResultCallback<in T>, value: T) = Cloud.post { callback.onSuccess(value) }

    /** The home's locks; dp "1" true is open. */
    fun getLockListWithHomeId(callback: ITuyaResultCallback<in ArrayList<LockBean>?>) {
        val locks = Cloud.home(homeId)?.deviceList.orEmpty().filter { it.category == "ms" }.mapTo(ArrayList()) {
            LockBean().apply {
                deviceId = it.devId
                name = it.name
                lockRemoteDp = LockRemoteDpBean().apply { lockPoint = "1"; openValue = "true"; closeValue = "false" }
            }
        }
        answer(callback, locks)
    }

    fun getAlarmMessageListWithHomeId(callback: ITuyaResultCallback<in ArrayList<AlarmMessageBean>>) =
        answer(callback, ArrayList(home.alarmMessages))

    /** What the alarm screen offers: cancelling the alarm, and disarming with it while armed. */
    fun getAlarmOperationTitleWithHomeId(callback: ITuyaResultCallback<in ArrayList<AlarmActionBean>>) {
        val action = AlarmActionBean()
        if (home.mode == "0") {
            action.action = "Cancel alarm"
            action.type = 1
        } else {
            action.action = "Cancel alarm and disarm"
            action.type = 2
        }
        answer(callback, arrayListOf(action))
    }

    /** 0 cancels the alarm, 1 cancels it and disarms, 10 lets it sound again, 11 mutes it. */
    fun updateLocationAlarmStatusWithHomeId(status: Int, callback: ITuyaResultCallback<in Boolean>) {
        val home = home
        home.alarmStatus = status
        when (status) {
            0 -> home.alarmMessages.clear()
            1 -> {
                home.alarmMessages.clear()
                home.mode = "0"
                home.switches++
                Cloud.push(homeId, "mode", JSONObject(mapOf<String, Any>("mode" to "0")))
            }
            10 -> home.alarmVoice = 0
            11 -> home.alarmVoice = 1
        }
        answer(callback, true)
        Cloud.push(homeId, "alarm_state", JSONObject(mapOf<String, Any>("gid" to homeId.toString(), "state" to status)))
    }

    /** onlineState 1 while a gateway of the home is online, else 0; alarmVoice 1 when muted. */
    fun getLocationAlarmVoiceStateWithHomeId(callback: ITuyaResultCallback<in HomeInfoBean>) {
        val bean = HomeInfoBean()
        bean.onlineState = if (Cloud.home(homeId)?.deviceList.orEmpty().any { it.category == Cloud.GATEWAY && it.isOnline == true }) 1 else 0
        bean.alarmVoice = home.alarmVoice
        answer(callback, bean)
    }

    fun getHomeMonitorStateWithHomeId(callback: ITuyaResultCallback<in MonitorServiceStateBean>) =
        answer(callback, MonitorServiceStateBean().apply { state = home.monitorState })

    fun checkLocationServiceContainMCWithHomeId(callback: ITuyaResultCallback<in ContainsMcBean>) =
        answer(callback, ContainsMcBean().apply { containsMC = home.containsMc })

    fun getMonitorConfigWithHomeId(callback: ITuyaResultCallback<in MonitorConfigBean>) = answer(callback, MonitorConfigBean().apply {
        siteInfo = JSON.parseObject(JSON.toJSONString(home.monitorSite), MonitorSiteBean::class.java)
        contacts = ArrayList(home.monitorContacts)
    })

    /** Keeps the site and contacts of the monitoring the home now has: 1 self, 2 professional. */
    fun saveMonitorSiteWithHomeId(type: Int, site: MonitorSiteBean, contacts: List<ContactBean>, callback: ITuyaResultCallback<in Boolean>) {
        home.monitorState = type
        home.monitorSite = site
        home.monitorContacts = ArrayList(contacts)
        answer(callback, true)
    }

    fun getAlarmEmergencyConnectWithHomeId(callback: ITuyaResultCallback<in ArrayList<AlarmContactBean>>) =
        answer(callback, home.contacts.sortedBy { it.sequence }.mapTo(ArrayList()) {
            AlarmContactBean().apply { name = "${it.firstName} ${it.lastName}"; areaCode = it.areaCode; phone = it.phone }
        })

    /** Marks that a contact was called during the alarm. */
    fun makeCallEmergencyPhoneMarkWithHomeId(phone: String, callback: ITuyaResultCallback<in Boolean>) {
        home.callMarks.add(phone)
        answer(callback, true)
    }

    /** Sets the state [operation] on the listed alarm messages (a JSON array of their ids). */
    fun operateAlarm(alarmIds: String, operation: Int, callback: ITuyaResultCallback<in Boolean>) {
        val ids = JSON.parseArray(alarmIds, String::class.java)
        home.alarmMessages.filter { ids.contains(it.alarmId) }.forEach { it.state = operation }
        answer(callback, true)
    }

    fun getEmergencyContactList(callback: ITuyaResultCallback<in ArrayList<EmergencyContactBean>>) =
        answer(callback, home.contacts.sortedBy { it.sequence }.mapTo(ArrayList()) { copy(it) })

    /** A new contact gets an id and goes last; one with an id replaces the kept one. */
    fun saveEmergencyContacts(contacts: List<EmergencyContactBean>, callback: ITuyaResultCallback<in Boolean>) {
        for (contact in contacts) save(contact)
        answer(callback, true)
    }

    fun saveEmergencyContact(contact: EmergencyContactBean, callback: ITuyaResultCallback<in EmergencyContactBean>) =
        answer(callback, copy(save(contact)))

    private fun save(contact: EmergencyContactBean): EmergencyContactBean {
        val kept = copy(contact)
        kept.homeId = homeId
        val index = home.contacts.indexOfFirst { it.id == contact.id }
        if (contact.id == null || contact.id!! <= 0 || index < 0) {
            kept.id = ++home.contactCount
            kept.sequence = (home.contacts.maxOfOrNull { it.sequence } ?: 0) + 10
            home.contacts.add(kept)
        } else {
            home.contacts[index] = kept
        }
        return kept
    }

    fun deleteEmergencyContacts(ids: List<Int>, callback: ITuyaResultCallback<in Boolean>) {
        home.contacts.removeAll { ids.contains(it.id) }
        answer(callback, true)
    }

    private fun copy(contact: EmergencyContactBean) = JSON.parseObject(JSON.toJSONString(contact), EmergencyContactBean::class.java)
}
