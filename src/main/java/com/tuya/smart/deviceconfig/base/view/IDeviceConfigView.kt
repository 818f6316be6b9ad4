package com.tuya.smart.deviceconfig.base.view

import com.tuya.smart.sdk.bean.DeviceBean

/** A pairing screen as its presenter sees it: the step reached, then the devices added or why none was. */
interface IDeviceConfigView {
    fun onConfigStep(step: Int)

    fun onConfigSuccess(devices: List<DeviceBean>)

    /**
     * The message may be null when a failure carries no text.
     */
    fun onConfigFailure(message: String?)
}
