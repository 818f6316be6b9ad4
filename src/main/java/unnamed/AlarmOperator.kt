package unnamed

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk
import com.tuya.smart.optimus.security.base.api.ITuyaSecurityBaseSdk
import com.tuya.smart.tysecurity.bean.LockBean

/** The protection screens' calls to the security SDK's alarm side. */
class AlarmOperator private constructor() {
    private val sdk = TuyaOptimusSdk.getManager(ITuyaSecurityBaseSdk::class.java)

    fun getLockList(homeId: Long, callback: ITuyaResultCallback<ArrayList<LockBean>?>) =
        sdk.newAlarmInstance(homeId).getLockListWithHomeId(callback)

    companion object {
        private val instance = AlarmOperator()

        @JvmStatic
        fun getInstance() = instance
    }
}
