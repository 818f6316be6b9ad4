package unnamed

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk
import com.tuya.smart.optimus.security.base.api.ITuyaSecurityBaseSdk
import com.tuya.smart.optimus.security.base.api.bean.armed.ArmModeStatus
import com.tuya.smart.optimus.security.base.api.iview.ITuyaGatewayListener
import com.tuya.smart.optimus.security.base.api.iview.ITuyaProtocolListener
import com.tuya.smart.sdk.api.IResultCallback
import kotlinx.coroutines.channels.Channel

/** The current home's pushes as channels: its mode changes and alarms, and the alarm-delay countdowns. */
class MqttRepository {
    private val sdk = TuyaOptimusSdk.getManager(ITuyaSecurityBaseSdk::class.java)
    private val events = Channel<ArmedEvent>(Channel.UNLIMITED)
    private val countDowns = Channel<CountDownEvent>(Channel.UNLIMITED)
    private var homeId = 0L
    private val listener = object : ITuyaProtocolListener {
        override fun onReceive(type: String, data: JSONObject) {
            when (type) {
                "arming" -> events.trySend(ArmedEvent.ArmingEvent(data.getString("mode"), data.getIntValue("countdown")))
                "mode" -> events.trySend(ArmedEvent.ModeEvent(data.getString("mode")))
                "alarm_new" -> events.trySend(ArmedEvent.AlarmEvent(data.getString("devId")))
            }
        }
    }

    private fun connect() {
        if (homeId == 0L) {
            homeId = CurrentHome.getHomeId()
            registerProtocolListener(homeId, listener)
        }
    }

    fun getEventChannel(): Channel<ArmedEvent>? {
        connect()
        return events
    }

    fun getArmedEvents() = getEventChannel()

    fun getCountDownEvents(): Channel<CountDownEvent>? {
        connect()
        return countDowns
    }

    fun registerProtocolListener(homeId: Long, listener: ITuyaProtocolListener) =
        sdk.newArmedInstance(homeId).registerProtocolListener(listener)

    fun unregisterProtocolListener(homeId: Long, listener: ITuyaProtocolListener) =
        sdk.newArmedInstance(homeId).unRegisterProtocolListener(listener)

    fun registerGatewayListener(homeId: Long, listener: ITuyaGatewayListener) =
        sdk.newGatewayInstance(homeId).registerGatewayListener(listener)

    fun unregisterGatewayListener(homeId: Long, listener: ITuyaGatewayListener) =
        sdk.newGatewayInstance(homeId).unRegisterGatewayListener(listener)

    /** Sends the arm mode to one gateway as a device command. */
    fun publishArmMode(homeId: Long, deviceId: String, mode: ArmModeStatus, callback: ITuyaResultCallback<Boolean>) {
        TuyaHomeSdk.newDeviceInstance(deviceId).publishDps(JSON.toJSONString(mapOf("mode" to mode.mode)), object : IResultCallback {
            override fun onSuccess() = callback.onSuccess(true)

            override fun onError(code: String?, error: String?) = callback.onError(code, error)
        })
    }

    fun disconnect() {
        if (homeId != 0L) unregisterProtocolListener(homeId, listener)
        events.close()
        countDowns.close()
    }

    fun clear() = disconnect()
}
