// Stand-in for the security SDK's bypass entry: the devices a mode was armed without.
package com.tuya.smart.optimus.security.base.api.bean.alarm

class BypassDetailBean {
    var bypassDeviceIds: List<String> = ArrayList()
}
