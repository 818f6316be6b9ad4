/*
 * Asks the security SDK for a mode's devices and turns the answer into one flat list of rows for
 * the stored listener. Devices are grouped by the parent id in the SDK's device data, and each
 * group becomes a gateway row followed by its sub-device rows. Index fields on each gateway row
 * point at its own position and its children's range in that list. onDestroy clears the listener,
 * so an answer after it is ignored.
 */
package unnamed

import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk
import com.tuya.smart.optimus.security.base.api.ITuyaSecurityBaseSdk
import com.tuya.smart.optimus.security.base.api.bean.mode.ModeSettingDeviceBean
import com.tuya.smrat.protection.bean.ModeSettingDeviceTypeBean
import com.tuya.smrat.protection.listeners.ITuyaWhiteListener

/**
 * A mode's device list as rows: each gateway (type 0) followed by its sub-devices (type 1),
 * checked where the mode arms them; fixed devices are checked and cannot be changed.
 */
class DeviceTypeLoader {
    private var listener: ITuyaWhiteListener? = null

    fun queryWhiteList(homeId: Long, mode: String, listener: ITuyaWhiteListener) {
        // Only the latest listener is kept: a second query before the first answer sends both
        // answers to the second listener.
        this.listener = listener
        TuyaOptimusSdk.getManager(ITuyaSecurityBaseSdk::class.java).newModeSettingInstance(homeId)
            .getDeviceListWithMode(mode, object : ITuyaResultCallback<ArrayList<ModeSettingDeviceBean>> {
                override fun onSuccess(result: ArrayList<ModeSettingDeviceBean>) {
                    this@DeviceTypeLoader.listener?.onWhiteListLoaded(rows(homeId, result))
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    // A null error message is passed on as an empty string.
                    this@DeviceTypeLoader.listener?.onWhiteListError(errorMessage ?: "")
                }
            })
    }

    private fun rows(homeId: Long, devices: List<ModeSettingDeviceBean>): ArrayList<ModeSettingDeviceTypeBean> {
        val data = TuyaHomeSdk.getDataInstance()
        val rows = ArrayList<ModeSettingDeviceTypeBean>()
        // Devices whose bean or parent id is missing all fall into one group, keyed by the empty
        // string.
        for ((gatewayId, subs) in devices.groupBy { data.getDeviceBean(it.deviceId)?.parentId ?: "" }) {
            // A group whose key has no device bean is dropped with all its sub-devices.
            val gateway = data.getDeviceBean(gatewayId) ?: continue
            val parent = ModeSettingDeviceTypeBean(ModeSettingDeviceTypeBean.topType).apply {
                deviceId = gateway.devId
                deviceName = gateway.name
                hasSubDevice = true
                // Indexes point into rows: with 3 rows already made and 2 sub-devices, the gateway
                // is 3 and its children run from 4 to 5 inclusive.
                parentIndex = rows.size
                childBeginIndex = rows.size + 1
                childEndIndex = rows.size + subs.size
            }
            rows.add(parent)
            for (sub in subs) {
                rows.add(ModeSettingDeviceTypeBean(ModeSettingDeviceTypeBean.middleType).apply {
                    deviceId = sub.deviceId
                    deviceName = data.getDeviceBean(sub.deviceId)?.name ?: ""
                    parentId = gateway.devId
                    parentIndex = parent.parentIndex
                    isFixed = sub.isFixed
                    // Fixed devices are always checked, whatever the mode selection says.
                    isCheck = sub.isSelected || sub.isFixed
                })
            }
            // Dropping up to childBeginIndex leaves only this gateway's children, since they are
            // the last rows added. The gateway is checked when any child is.
            parent.isCheck = rows.drop(parent.childBeginIndex).any { it.isCheck }
            parent.isAllSubDeviceUnSelected = !parent.isCheck
        }
        return rows
    }

    fun onDestroy() {
        // Late SDK answers after this find no listener and do nothing.
        listener = null
    }
}
