// Stand-in for the vendor SDK's device listener: a device's dps as it reports them.
package com.tuya.smart.sdk.api

interface IDevListener {
    fun onDpUpdate(devId: String, dpStr: String)
}
