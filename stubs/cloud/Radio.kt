// Part of the cloud stand-in: what the phone's radios find around it (BLE devices advertising, the
// sub-devices a gateway hears while it searches), only as the seed or a test puts them there, and
// the device each becomes in the home once it is activated.
package cloud

import com.tuya.smart.sdk.bean.DeviceBean

class NearbyDevice {
    var uuid: String = ""
    var name: String = ""
    var category: String = ""
    var productId: String = ""
}

object Radio {
    /** The BLE devices advertising near the phone. */
    @JvmStatic
    fun bleDevices(): List<NearbyDevice> = Cloud.state.bleDevices

    /** The sub-devices in pairing mode that a gateway hears; each is found after [millis]. */
    @JvmStatic
    fun searchSubDevices(gatewayId: String, homeId: Long, millis: Long, found: (DeviceBean) -> Unit) {
        for (device in ArrayList(Cloud.state.zigbeeDevices)) {
            Cloud.postDelayed(millis) { if (Cloud.state.zigbeeDevices.remove(device)) found(activate(device, homeId, gatewayId)) }
        }
    }

    /** The device joins the home (under its gateway, when it has one) and stops advertising. */
    @JvmStatic
    fun activate(device: NearbyDevice, homeId: Long, parentId: String?): DeviceBean {
        Cloud.state.bleDevices.remove(device)
        val bean = DeviceBean().apply {
            devId = device.uuid
            name = device.name
            category = device.category
            productId = device.productId
            this.parentId = parentId
            isOnline = true
        }
        Cloud.home(homeId)!!.deviceList.add(bean)
        return bean
    }
}
