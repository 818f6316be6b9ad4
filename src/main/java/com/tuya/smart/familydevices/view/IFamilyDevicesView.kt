package com.tuya.smart.familydevices.view

import com.tuya.smart.familydevices.bean.DeviceRoomBean

/** The device order screen as its presenter sees it. */
interface IFamilyDevicesView {
    fun updateDeviceList(roomList: List<DeviceRoomBean>)

    fun onLoadFinished()

    fun onSaveSuccess()

    /**
     * A failed save reports both an error code and a message, neither null.
     */
    fun onSaveFailure(errorCode: String, errorMsg: String)
}
