package unnamed

import android.content.Context
import com.tuya.smart.familydevices.bean.DeviceRoomBean
import com.tuya.smart.familydevices.view.IFamilyDevicesView
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.IResultCallback

/** The home's devices in their order, each with its room; a new order is saved to the home. */
class FamilyDevicesPresenter(private val context: Context, private val view: IFamilyDevicesView) {
    private var homeId = 0L

    /** Home 0 is the current home. */
    fun loadDevices(homeId: Long) {
        // Resolved once here, so later saves go to this home even if the current home changes.
        this.homeId = if (homeId == 0L) CurrentHome.getHomeId() else homeId
        val data = TuyaHomeSdk.getDataInstance()
        view.updateDeviceList(data.getHomeDeviceList(this.homeId).mapTo(ArrayList()) {
            // A device with no room gets an empty room name.
            DeviceRoomBean(it.devId, it.name, data.getDeviceRoomBean(it.devId)?.name ?: "")
        })
        view.onLoadFinished()
    }

    fun saveDeviceOrder(devices: List<DeviceRoomBean>) {
        // The order is sent as ids in list order; loadDevices must run first, because until then
        // homeId is 0.
        TuyaHomeSdk.newHomeInstance(homeId).sortDevices(devices.map { it.devId }, object : IResultCallback {
            override fun onSuccess() = view.onSaveSuccess()

            override fun onError(code: String, error: String) = view.onSaveFailure(code, error)
        })
    }

    fun onDestroy() {}
}
