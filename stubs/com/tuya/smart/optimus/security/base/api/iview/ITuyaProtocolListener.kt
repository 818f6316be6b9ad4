// Stand-in for the security SDK's protocol listener: the pushes of a home, each a type and its data
// ("arming" mode and countdown, "mode", "alarm_new" devId, "alarm_update", "alarm_voice" and
// "alarm_state" with gid and state).
package com.tuya.smart.optimus.security.base.api.iview

import com.alibaba.fastjson.JSONObject

interface ITuyaProtocolListener {
    fun onReceive(type: String, data: JSONObject)
}
