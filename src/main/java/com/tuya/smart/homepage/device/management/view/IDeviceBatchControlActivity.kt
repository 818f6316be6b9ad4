/*
 * Callbacks the presenter drives on the batch screen: device lists, selection reset, redraws,
 * errors, completion and the mode.
 */
package com.tuya.smart.homepage.device.management.view

import com.tuya.smart.homepage.view.bean.HomeItemUIBean

interface IDeviceBatchControlActivity {
    fun showError(title: String?, message: String?)

    fun showDevices(devices: List<HomeItemUIBean>?)

    fun clearSelection()

    fun onDevicesRefreshed(list: List<HomeItemUIBean>)

    fun refreshList()

    fun finishWithSuccess()

    fun getBatchType(): Int
}
