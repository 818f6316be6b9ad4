package unnamed

import cloud.NearbyDevice

/** What a BLE scan found: the devices advertising near the phone. */
class DeviceScanResult(val items: List<Item>) {
    class Item(val device: NearbyDevice) {
        /**
         * Read from the device on each access, not copied.
         */
        val name get() = device.name
    }
}
