// Part of the cloud stand-in: what the phone's radios find around it (BLE devices advertising, the
// sub-devices a gateway hears while it searches, the devices waiting to pair by Wi-Fi or their own
// cellular link, and the Wi-Fi networks with their passwords), only as the seed or a test puts them
// there, and the device each becomes in the home once it is activated.
package cloud

import com.tuya.smart.sdk.bean.DeviceBean

class NearbyDevice {
    var uuid: String = ""
    var name: String = ""
    var category: String = ""
    var productId: String = ""

    /** How it waits to pair: EZ, AP or GPRS; empty for a BLE or sub-device. */
    var mode: String = ""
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

    interface Activation {
        fun onActivated(devices: List<DeviceBean>)

        fun onFailure(message: String)
    }

    /**
     * The devices waiting to pair in [mode] take the token and, for Wi-Fi, the network; after a
     * moment they join the home. A token the cloud did not issue, a network that is not there or a
     * wrong password pairs none.
     */
    @JvmStatic
    fun activateWaiting(mode: String, token: String, homeId: Long, ssid: String?, password: String?, activation: Activation) {
        val waiting = Cloud.state.pairingDevices.filter { it.mode == mode }
        val failure = when {
            token !in Cloud.state.tokens -> "The pairing token is not valid"
            mode != "GPRS" && Cloud.state.wifiNetworks[ssid] != (password ?: "") -> "The device could not join $ssid"
            waiting.isEmpty() -> "No device is waiting to pair"
            else -> null
        }
        Cloud.postDelayed(2000L) {
            if (failure != null) return@postDelayed activation.onFailure(failure)
            Cloud.state.pairingDevices.removeAll(waiting)
            activation.onActivated(waiting.map { activate(it, homeId, null) })
        }
    }

    /** The device joins the home (under its gateway, when it has one), once, and stops advertising. */
    @JvmStatic
    fun activate(device: NearbyDevice, homeId: Long, parentId: String?): DeviceBean {
        Cloud.state.bleDevices.remove(device)
        Cloud.home(homeId)!!.deviceList.firstOrNull { it.devId == device.uuid }?.let { return it }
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
