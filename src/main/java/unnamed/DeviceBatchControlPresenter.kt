package unnamed

import android.content.Context
import cloud.Cloud
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.homepage.device.management.view.IDeviceBatchControlActivity
import com.tuya.smart.homepage.favorite.service.DeviceFavoriteService
import com.tuya.smart.homepage.view.bean.HomeItemUIBean
import com.tuya.smart.sdk.api.IResultCallback

/** The batch screen's work: the home's devices, the selection, and collecting or removing the selected ones. */
class DeviceBatchControlPresenter(private val context: Context, private val view: IDeviceBatchControlActivity) {
    private var devices: List<HomeItemUIBean> = emptyList()

    fun loadDevices() {
        devices = TuyaHomeSdk.getDataInstance().getHomeDeviceList(CurrentHome.getHomeId()).mapIndexed { index, device ->
            HomeItemUIBean().apply {
                id = device.devId
                title = device.name
                deviceBean = device
                // clientSortId keeps the position the SDK listed the device at.
                clientSortId = index
            }
        }
        view.showDevices(devices)
    }

    /** Selects or unselects a device; true when the row must be redrawn. */
    fun toggleSelection(item: HomeItemUIBean): Boolean {
        // tag holds the selection, and a null tag counts as unselected, so the first toggle
        // selects.
        item.tag = item.tag != true
        return true
    }

    /** Adds the devices to the home's favourites, and tells the favourite service. */
    fun collectDevices(devIds: ArrayList<String>) {
        val favorites = Cloud.homeState(CurrentHome.getHomeId()).favorites
        // Ids already among the favourites are skipped so none appears twice; new ones go at the
        // end in the given order.
        devIds.filterNot { favorites.contains(it) }.forEach { favorites.add(it) }
        // The service gets a copy of the list, not the home's own list.
        MicroContextHolder.findService<DeviceFavoriteService>(DeviceFavoriteService::class.java.name).dispatchFavorites(ArrayList(favorites))
        view.clearSelection()
        view.finishWithSuccess()
    }

    /** Removes the selected devices from the home; the list is shown again without them. */
    fun removeDevices() {
        // Each row is expected to carry its device bean, as loadDevices sets it.
        val selected = devices.filter { it.tag == true }.map { it.deviceBean!!.devId }
        var pending = selected.size
        // With nothing selected no callback will ever come, so the list is shown again here at
        // once.
        if (pending == 0) view.onDevicesRefreshed(devices)
        for (devId in selected) {
            TuyaHomeSdk.newDeviceInstance(devId).removeDevice(object : IResultCallback {
                override fun onSuccess() {
                    // Only the last success reloads and closes the screen; after an error pending
                    // stays above zero, so the screen stays open.
                    if (--pending == 0) {
                        view.clearSelection()
                        loadDevices()
                        view.finishWithSuccess()
                    }
                }

                override fun onError(code: String?, error: String?) = view.showError(code, error)
            })
        }
    }
}
