/*
 * Builds covers at once from the SDK's cached device data and hands them back as a LiveData whose
 * value is already set.
 */
package unnamed

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.tuya.smart.homearmed.data.bean.CoverBean
import com.tuya.smart.homearmed.data.bean.Resource

/** The cover image of each device asked for: its icon. */
class CoverRepository {
    fun loadCovers(homeId: Long, devIds: ArrayList<String>): LiveData<Resource<ArrayList<CoverBean>>> =
        MutableLiveData<Resource<ArrayList<CoverBean>>>().apply {
            // Setting value directly needs the main thread. Ids with no device bean are dropped,
            // so the list may be shorter than devIds; order follows devIds.
            value = Resource(devIds.mapNotNullTo(ArrayList()) { id -> DeviceManager.getDeviceBean(id)?.let { CoverBean(id, it.iconUrl) } })
        }

    fun release() {
    }
}
