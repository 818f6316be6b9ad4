package com.tuya.smart.scene.action.view

import com.tuya.smart.sdk.bean.DeviceBean

/** A list of the devices whose functions a scene can use. */
interface IFuncListView {
    /**
     * Shows these devices for a scene to choose from.
     */
    fun showDevices(devices: List<DeviceBean>)
}
