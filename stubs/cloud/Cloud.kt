// Stand-in for the vendor's cloud: one in-memory state for the whole app, read and written by the
// SDK stand-ins in stubs/. It starts from cloud/seed.json (or a test's own seed) and keeps every write.
package cloud

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmMessageBean
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.sdk.api.IDevListener
import com.tuya.smart.sdk.bean.DeviceBean

class CloudState {
    var user: User? = null
    var homes: MutableList<HomeBean> = ArrayList()
    var currentHomeId: Long = 0
    var homeStates: MutableList<CloudHome> = ArrayList()
    var bleDevices: MutableList<NearbyDevice> = ArrayList()
    var zigbeeDevices: MutableList<NearbyDevice> = ArrayList()
    var subDeviceCategories: String = "[]"
    var pairingDevices: MutableList<NearbyDevice> = ArrayList()
    var wifiNetworks: MutableMap<String, String> = HashMap()
    var tokens: MutableList<String> = ArrayList()

    @Transient
    val devListeners = HashMap<String, IDevListener>()
}

object Cloud {
    const val GATEWAY = "wg2"

    @JvmStatic
    var state = CloudState()
        private set

    private val main by lazy { Handler(Looper.getMainLooper()) }

    /** Loads the state from a JSON seed; with null, the seed shipped beside this file. */
    @JvmStatic
    fun seed(json: String? = null) {
        val text = json ?: Cloud::class.java.getResource("/cloud/seed.json")!!.readText()
        state = JSON.parseObject(text, CloudState::class.java)
        if (state.currentHomeId == 0L) state.currentHomeId = state.homes.firstOrNull()?.homeId ?: 0
    }

    @JvmStatic
    fun home(homeId: Long): HomeBean? = state.homes.firstOrNull { it.homeId == homeId }

    @JvmStatic
    fun devices(): List<DeviceBean> = state.homes.flatMap { it.deviceList }

    @JvmStatic
    fun device(devId: String?): DeviceBean? = devices().firstOrNull { it.devId == devId }

    @JvmStatic
    fun homeState(homeId: Long): CloudHome = state.homeStates.firstOrNull { it.homeId == homeId }
        ?: CloudHome().also { it.homeId = homeId; state.homeStates.add(it) }

    /**
     * A sensor tripped: if the sensor is always armed, or armed in the home's mode, the home keeps
     * an alarm message for it and tells its listeners.
     */
    @JvmStatic
    fun trip(device: DeviceBean) {
        val home = state.homes.firstOrNull { it.deviceList.contains(device) } ?: return
        val security = homeState(home.homeId)
        val armed = security.fixedDevices.contains(device.devId) ||
            security.mode != "0" && security.modeDevices[security.mode].orEmpty().contains(device.devId)
        if (!armed) return
        val room = home.rooms.firstOrNull { it.roomId == device.roomId }?.name ?: ""
        security.alarmMessages.add(AlarmMessageBean().apply {
            alarmId = "alarm-${++security.alarmCount}"
            devId = device.devId
            deviceName = device.name
            roomName = room
            time = System.currentTimeMillis()
        })
        push(home.homeId, "alarm_new", JSONObject(mapOf<String, Any>("devId" to device.devId, "gid" to home.homeId.toString())))
    }

    /** Tells the home's protocol listeners of a push, on the main looper. */
    @JvmStatic
    fun push(homeId: Long, type: String, data: JSONObject) {
        post { ArrayList(homeState(homeId).listeners).forEach { it.onReceive(type, data) } }
    }

    /** Callbacks reach the app on the main looper, as the SDK's do. */
    /** The device takes on the dps and reports them to its listener. */
    @JvmStatic
    fun report(device: DeviceBean, values: Map<String, Any>) {
        device.dps.putAll(values)
        val listener = state.devListeners[device.devId] ?: return
        val dpStr = JSON.toJSONString(values)
        post { listener.onDpUpdate(device.devId, dpStr) }
    }

    @JvmStatic
    fun post(block: () -> Unit) {
        main.post(block)
    }

    @JvmStatic
    fun postDelayed(millis: Long, block: () -> Unit) {
        main.postDelayed(block, millis)
    }
}
