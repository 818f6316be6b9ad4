/*
 * Maps each pushed message to an abstract callback by its type string; types other than the three
 * listed are ignored.
 */
package unnamed

import com.alibaba.fastjson.JSONObject
import com.tuya.smart.optimus.security.base.api.bean.armed.AlarmResult
import com.tuya.smart.optimus.security.base.api.iview.ITuyaProtocolListener

/** The alarm screen's side of a home's pushes: new and updated alarms, the alarm's voice and state. */
abstract class AlarmNoticeListener : ITuyaProtocolListener {
    abstract fun onProcessNewAlarmNotice(result: AlarmResult?)

    abstract fun onProcessUpdateAlarmNotice()

    abstract fun onProcessAlarmVoiceNotice(result: AlarmResult?)

    abstract fun onProcessAlarmStateNotice(result: AlarmResult?)

    override fun onReceive(type: String, data: JSONObject) {
        // The data is parsed into an AlarmResult before the type is checked, so every message is
        // parsed, even an ignored one.
        val result = AlarmResult().apply { this.data = data.toJavaObject(AlarmResult.DataBean::class.java) }
        when (type) {
            "alarm_new" -> {
                // A new alarm gives the notice, then an update call.
                onProcessNewAlarmNotice(result)
                onProcessUpdateAlarmNotice()
            }
            "alarm_voice" -> onProcessAlarmVoiceNotice(result)
            "alarm_state" -> onProcessAlarmStateNotice(result)
        }
    }
}
