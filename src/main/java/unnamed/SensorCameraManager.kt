/*
 * Wraps a home's event recording instance from the security SDK, made once per manager, and hands
 * each request to it with the caller's callback. The unchecked casts only widen the callbacks'
 * result types to nullable for callers, and the file-level suppression silences their warnings.
 * forHome and getInstance both build a new manager, so each call asks the SDK for a recording
 * instance again.
 */
@file:Suppress("UNCHECKED_CAST")

package unnamed

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.security.base.api.bean.event.record.CameraStatusBean
import com.tuya.smart.optimus.security.base.api.bean.event.record.SensorBean

/** A home's event recording: its sensors, the cameras each starts, and the cameras with cloud storage. */
class SensorCameraManager private constructor(homeId: Long) {
    private val recording = SecuritySdkProvider.getSdk().newEventRecordingInstance(homeId)

    fun requestSensors(callback: ITuyaResultCallback<Map<String, SensorBean>>) = recording.getSensorList(callback)

    fun getSensor(sensorId: String, callback: ITuyaResultCallback<SensorBean?>) = recording.getLinkedCameras(sensorId, callback as ITuyaResultCallback<SensorBean>)

    fun queryCameraIds(cameraIds: List<String>, callback: ITuyaResultCallback<ArrayList<String>?>) =
        recording.getStorageBindCameraList(cameraIds, callback as ITuyaResultCallback<ArrayList<String>>)

    fun updateSensorCameras(sensorId: String, cameras: ArrayList<CameraStatusBean>, callback: ITuyaResultCallback<String?>) =
        recording.linkCamera(sensorId, cameras, callback as ITuyaResultCallback<String>)

    companion object {
        @JvmStatic
        fun forHome(homeId: Long) = SensorCameraManager(homeId)

        @JvmStatic
        fun getInstance(homeId: Long) = forHome(homeId)
    }
}
