package unnamed

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk
import com.tuya.smart.optimus.security.base.api.ITuyaSecurityBaseSdk
import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean
import com.tuya.smart.tysecurity.bean.LockBean

/** The protection screens' calls to the security SDK's alarm side. */
class AlarmOperator private constructor() {
    private val sdk = TuyaOptimusSdk.getManager(ITuyaSecurityBaseSdk::class.java)

    fun get() = this

    fun getLockList(homeId: Long, callback: ITuyaResultCallback<ArrayList<LockBean>?>) =
        sdk.newAlarmInstance(homeId).getLockListWithHomeId(callback)

    fun getContactList(homeId: Long, callback: ITuyaResultCallback<ArrayList<EmergencyContactBean>>) =
        sdk.newAlarmInstance(homeId).getEmergencyContactList(callback)

    fun deleteContacts(homeId: Long, ids: ArrayList<Int>, callback: ITuyaResultCallback<Boolean>) =
        sdk.newAlarmInstance(homeId).deleteEmergencyContacts(ids, callback)

    fun saveContact(homeId: Long, contact: EmergencyContactBean, callback: ITuyaResultCallback<EmergencyContactBean>) =
        sdk.newAlarmInstance(homeId).saveEmergencyContact(contact, callback)

    fun saveContacts(homeId: Long, contacts: ArrayList<EmergencyContactBean>, callback: ITuyaResultCallback<Boolean>) =
        sdk.newAlarmInstance(homeId).saveEmergencyContacts(contacts, callback)

    fun operateAlarm(homeId: Long, alarmIds: String, operation: Int, callback: ITuyaResultCallback<Boolean>) =
        sdk.newAlarmInstance(homeId).operateAlarm(alarmIds, operation, callback)

    companion object {
        @get:JvmName("instance")
        val instance = AlarmOperator()

        @JvmStatic
        fun getInstance() = instance
    }
}
