/*
 * Each load reads the current data once and returns it as an already-set LiveData or a channel
 * holding one value; nothing pushes later changes. Every channel opened is kept, so release can
 * close them all.
 */
package unnamed

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import cloud.Cloud
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.homearmed.data.bean.FavoriteBean
import com.tuya.smart.homearmed.data.bean.Resource
import com.tuya.smart.sdk.bean.DeviceBean
import kotlinx.coroutines.channels.Channel

/** The current home's devices, favourites and banner items. */
class DeviceRepository {
    private val channels = ArrayList<Channel<*>>()

    fun loadFavorites(homeId: Long): LiveData<Resource<ArrayList<FavoriteBean>>> =
        MutableLiveData<Resource<ArrayList<FavoriteBean>>>().apply {
            // One bean per favourite id of the given home, in stored order.
            value = Resource(Cloud.homeState(homeId).favorites.mapTo(ArrayList()) { FavoriteBean(it) })
        }

    fun loadDevices(): LiveData<Resource<List<DeviceBean>>> = MutableLiveData<Resource<List<DeviceBean>>>().apply {
        value = Resource(ArrayList(DeviceManager.getDeviceList(CurrentHome.getHomeId())))
    }

    /**
     * Unlimited capacity lets trySend succeed with no receiver yet, so the id list waits in the
     * channel until collected.
     */
    fun deviceListChannel(): Channel<List<String>> = open<List<String>>().apply {
        trySend(DeviceManager.getDeviceList(CurrentHome.getHomeId()).map { it.devId })
    }

    /** The home's alarm items for the banner; the cloud stand-in raises none by itself. */
    fun observeDevices(homeId: Long): Channel<ArrayList<AlarmItem>>? = open<ArrayList<AlarmItem>>().apply {
        // An empty list is sent first, so a collector gets one value at once.
        trySend(ArrayList())
    }

    private fun <T> open() = Channel<T>(Channel.UNLIMITED).also { channels.add(it) }

    fun release() {
        // Closed channels still hand out values already buffered. The list is not cleared, so a
        // later release closes them again.
        channels.forEach { it.close() }
    }
}
