// Stand-in for the security SDK's gateway listener: the gateways' answers while a mode is set.
package com.tuya.smart.optimus.security.base.api.iview

import com.alibaba.fastjson.JSONArray

interface ITuyaGatewayListener {
    fun onSecurityModeWillSwitchAfterDelay(countDownTime: Int)

    fun didReceiveUnusualDevice(deviceIds: ArrayList<String>?)

    /** The devices a gateway reports abnormal when asked to arm without them. */
    fun onIgnoreDeviceFromGateway(jsonArray: JSONArray?)
}
