/*
 * One shared object passes the protection screens' requests to the security SDK. The callback
 * methods each build an alarm instance for the given home and hand it their arguments and callback
 * unchanged, so the answer reaches the caller's callback. The two service queries are suspend
 * functions instead, turned from callbacks by await: they return the SDK's answer or throw a
 * ServiceException.
 */
package unnamed

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk
import com.tuya.smart.optimus.security.base.api.ITuyaSecurityBaseSdk
import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.ContainsMcBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.MonitorServiceStateBean
import com.tuya.smart.optimus.security.base.api.bean.service.ServiceDealerBean
import com.tuya.smart.tysecurity.bean.CloudBindServiceBean
import com.tuya.smart.tysecurity.bean.ContactBean
import com.tuya.smart.tysecurity.bean.LockBean
import com.tuya.smart.tysecurity.bean.MonitorConfigBean
import com.tuya.smart.tysecurity.bean.MonitorSiteBean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/** The protection screens' calls to the security SDK's alarm side. */
class AlarmOperator private constructor() {
    /**
     * The SDK manager is looked up once, when the single instance is created.
     */
    private val sdk = TuyaOptimusSdk.getManager(ITuyaSecurityBaseSdk::class.java)

    fun getLockList(homeId: Long, callback: ITuyaResultCallback<ArrayList<LockBean>?>) =
        sdk.newAlarmInstance(homeId).getLockListWithHomeId(callback)

    fun getContactList(homeId: Long, callback: ITuyaResultCallback<ArrayList<EmergencyContactBean>>) =
        sdk.newAlarmInstance(homeId).getEmergencyContactList(callback)

    /**
     * The ids to delete go as a list of Ints, while operateAlarm takes its alarm ids as one
     * String.
     */
    fun deleteContacts(homeId: Long, ids: ArrayList<Int>, callback: ITuyaResultCallback<Boolean>) =
        sdk.newAlarmInstance(homeId).deleteEmergencyContacts(ids, callback)

    fun saveContact(homeId: Long, contact: EmergencyContactBean, callback: ITuyaResultCallback<EmergencyContactBean>) =
        sdk.newAlarmInstance(homeId).saveEmergencyContact(contact, callback)

    fun saveContacts(homeId: Long, contacts: ArrayList<EmergencyContactBean>, callback: ITuyaResultCallback<Boolean>) =
        sdk.newAlarmInstance(homeId).saveEmergencyContacts(contacts, callback)

    fun operateAlarm(homeId: Long, alarmIds: String, operation: Int, callback: ITuyaResultCallback<Boolean>) =
        sdk.newAlarmInstance(homeId).operateAlarm(alarmIds, operation, callback)

    fun getMonitorConfig(homeId: Long, callback: ITuyaResultCallback<MonitorConfigBean>) =
        sdk.newAlarmInstance(homeId).getMonitorConfigWithHomeId(callback)

    /**
     * The monitor type, the site and its contacts are saved by a single SDK call.
     */
    fun saveMonitorSite(homeId: Long, type: Int, site: MonitorSiteBean, contacts: ArrayList<ContactBean>, callback: ITuyaResultCallback<Boolean>) =
        sdk.newAlarmInstance(homeId).saveMonitorSiteWithHomeId(type, site, contacts, callback)

    fun getMonitorState(homeId: Long, callback: ITuyaResultCallback<MonitorServiceStateBean>) =
        sdk.newAlarmInstance(homeId).getHomeMonitorStateWithHomeId(callback)

    fun getContainsMc(homeId: Long, callback: ITuyaResultCallback<ContainsMcBean?>) =
        sdk.newAlarmInstance(homeId).checkLocationServiceContainMCWithHomeId(callback)

    /**
     * Suspends until the SDK answers; callers must catch ServiceException, or the failure
     * propagates through their coroutine.
     */
    suspend fun getServiceDealer(homeId: Long): ServiceDealerBean = await { sdk.newServiceInstance(homeId).getServiceInfoWithHandler(it) }

    suspend fun getCloudBindService(homeId: Long): CloudBindServiceBean = await { sdk.newServiceInstance(homeId).getCloudBindServiceWithHomeId(it) }

    /** A callback call as a suspend call: its answer, or its error as a ServiceException. */
    private suspend fun <T> await(request: (ITuyaResultCallback<T>) -> Unit): T = suspendCoroutine { continuation ->
        request(object : ITuyaResultCallback<T> {
            // A continuation may be resumed only once, so a second answer from the same request
            // would throw IllegalStateException.
            override fun onSuccess(result: T) = continuation.resume(result)

            // Both the error code and the message are carried into the exception, and either may
            // be null.
            override fun onError(errorCode: String?, errorMessage: String?) =
                continuation.resumeWithException(ServiceException(errorCode, errorMessage))
        })
    }

    companion object {
        /**
         * The JvmName gives Java callers a Companion.instance() getter; getInstance() returns the
         * same object as a static method.
         */
        @get:JvmName("instance")
        val instance = AlarmOperator()

        @JvmStatic
        fun getInstance() = instance
    }
}
