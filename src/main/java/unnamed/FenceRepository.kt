/*
 * Turns callback-based geofence calls into suspending functions. Each fetch builds a GeofenceSdk
 * for the home, hands the SDK a callback and suspends until that callback resumes the coroutine
 * with the result or with a FenceException. fetchLocation does not suspend and reads the home's
 * bean at once.
 */
package unnamed

import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.tysecurity.bean.ArmReminderBean
import com.tuya.smart.tysecurity.bean.FenceDetailBean
import com.tuya.smart.tysecurity.bean.FenceMemberBean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/** A home's geofence data for a coroutine; a refused request is thrown as a FenceException. */
class FenceRepository {
    suspend fun fetchFenceDetail(homeId: Long) = fetch<FenceDetailBean> { GeofenceSdk.forHome(homeId).getFenceDetail(it) }

    /** The home with its place: its name, latitude and longitude. */
    fun fetchLocation(homeId: Long): HomeBean = TuyaHomeSdk.newHomeInstance(homeId).homeBean

    suspend fun fetchArmReminders(homeId: Long) = fetch<ArrayList<ArmReminderBean>> { GeofenceSdk.forHome(homeId).getArmReminders(it) }

    suspend fun fetchMembers(homeId: Long) = fetch<ArrayList<FenceMemberBean>> { GeofenceSdk.forHome(homeId).fetchMembers(it) }

    /**
     * The caller stays suspended until request invokes the callback, and suspendCoroutine accepts
     * only one resume per call.
     */
    private suspend fun <T> fetch(request: (ITuyaResultCallback<T>) -> Unit): T = suspendCoroutine { continuation ->
        request(object : ITuyaResultCallback<T> {
            override fun onSuccess(result: T) = continuation.resume(result)

            // The error code is dropped, and only the message goes into the FenceException that
            // the suspended caller sees thrown.
            override fun onError(errorCode: String?, errorMessage: String?) = continuation.resumeWithException(FenceException(errorMessage))
        })
    }
}
