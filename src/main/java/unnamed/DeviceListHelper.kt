package unnamed

import com.alibaba.fastjson.JSONArray
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smrat.protection.bean.ProtectionDeviceBean

/** Device ids made into the rows of the protection lists, each with a tip. */
class DeviceListHelper private constructor() {
    /** The ids of the home's devices as rows; ids not in the home are left out. */
    fun parseDeviceIds(ids: List<String>, homeId: Long, tip: String): ArrayList<ProtectionDeviceBean> {
        // The home's ids are gathered once, then each wanted id is checked against them.
        val home = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId).map { it.devId }
        // Order and duplicates follow ids; a device the data cannot find is dropped as well.
        return ids.filter { home.contains(it) }.mapNotNullTo(ArrayList()) { id ->
            TuyaHomeSdk.getDataInstance().getDeviceBean(id)?.let { ProtectionDeviceBean(id, it.iconUrl, it.name, tip) }
        }
    }

    /**
     * Each element is turned into text with toString.
     */
    fun parseDevices(ids: JSONArray, homeId: Long, tip: String) = parseDeviceIds(ids.map { it.toString() }, homeId, tip)

    companion object {
        private val instance = DeviceListHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
