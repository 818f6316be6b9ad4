/*
 * Each query starts its SDK call at once and returns a fresh LiveData that later receives a single
 * Resource: the result on success, or no data with the error message on failure. Values are set
 * with setValue, so the SDK's callbacks have to arrive on the main thread.
 */
package unnamed

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.homearmed.data.bean.Resource
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk
import com.tuya.smart.optimus.security.base.api.ITuyaSecurityBaseSdk
import com.tuya.smart.optimus.security.base.api.bean.alarm.BypassDetailBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.DpAbnormalBean
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeInfoBean
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeModeGetBean
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayDateBean
import com.tuya.smart.optimus.security.base.api.bean.mode.ModeSettingDeviceBean

/** The home's security data from the security SDK, each answer as a LiveData resource. */
class ArmedRepository {
    private val sdk = TuyaOptimusSdk.getManager(ITuyaSecurityBaseSdk::class.java)
    /**
     * Set by clear and never reset, so once cleared the repository drops every answer, including
     * those of queries started afterwards; their LiveData stays without a value.
     */
    private var cleared = false

    private fun <T> load(request: (ITuyaResultCallback<T>) -> Unit): LiveData<Resource<T>> {
        val data = MutableLiveData<Resource<T>>()
        request(object : ITuyaResultCallback<T> {
            override fun onSuccess(result: T) {
                if (!cleared) data.value = Resource(result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                // The error code is dropped; observers get only the message.
                if (!cleared) data.value = Resource(null, errorMessage)
            }
        })
        return data
    }

    /**
     * Each query builds a new SDK instance for homeId: the armed one for mode, bypass and abnormal
     * devices, the mode-setting one for mode devices and delay rules, the gateway one for gateway
     * devices.
     */
    fun getHomeMode(homeId: Long) = load<HomeModeGetBean> { sdk.newArmedInstance(homeId).getHomeModeWithHomeId(it) }

    fun setHomeMode(homeId: Long, mode: String) = load<String> { sdk.newArmedInstance(homeId).switchHomeModeWithHomeId(mode, it) }

    fun getModeDevices(homeId: Long, mode: String) =
        load<ArrayList<ModeSettingDeviceBean>> { sdk.newModeSettingInstance(homeId).getDeviceListWithMode(mode, it) }

    fun getDelayTimes(homeId: Long) = load<ArrayList<DelayDateBean>> { sdk.newModeSettingInstance(homeId).getAllModeDelayRuleWithHomeId(it) }

    fun getGatewayDevices(homeId: Long) = load<ArrayList<String>> { sdk.newGatewayInstance(homeId).getLocationGateWayDeviceWithHomeId(it) }

    /**
     * The home info comes from the alarm instance's alarm-voice-state query.
     */
    fun getHomeInfo(homeId: Long) = load<HomeInfoBean> { sdk.newAlarmInstance(homeId).getLocationAlarmVoiceStateWithHomeId(it) }

    fun getBypassDetails(homeId: Long) =
        load<ArrayList<BypassDetailBean>> { sdk.newArmedInstance(homeId).queryLocationBypssDevicesWithHomeId(it) }

    fun getDpAbnormalDevices(homeId: Long) =
        load<ArrayList<DpAbnormalBean>> { sdk.newArmedInstance(homeId).queryLocationAbnormalDevicesWithHomeId(it) }

    /** Answers that arrive after this are dropped. */
    fun clear() {
        cleared = true
    }
}
