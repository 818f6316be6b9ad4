package unnamed

import com.tuya.smart.homearmed.ui.bean.AbnormalDeviceBean

/** The home's offline devices as abnormal entries, each with the given tip. */
object AbnormalDeviceHelper {
    /**
     * Only devices with isOnline == true are excluded; both false and null count as offline.
     */
    fun getOfflineDevices(homeId: Long, tip: String): ArrayList<AbnormalDeviceBean> =
        DeviceManager.getDeviceList(homeId).filter { it.isOnline != true }
            .mapTo(ArrayList()) { AbnormalDeviceBean(it.devId, it.iconUrl, it.name, tip) }
}
