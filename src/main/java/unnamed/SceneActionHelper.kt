package unnamed

import android.app.Activity
import android.content.Intent
import com.tuya.smart.home.sdk.bean.scene.SceneTask
import com.tuya.smart.scene.condition.activity.TYZigbeeDevActionActivity

/**
 * Opens the screen of the action kind chosen. Of the kinds, the app has the device action (a
 * gateway's security mode); the manual, smart, message and delay action screens are not in it, so
 * choosing those opens nothing.
 */
class SceneActionHelper(private val activity: Activity) {
    /**
     * These four do nothing, so choosing those kinds opens no screen.
     */
    fun chooseManualTasks(tasks: List<SceneTask>?, isNew: Boolean) {}

    fun chooseSmartTasks(tasks: List<SceneTask>?, isNew: Boolean) {}

    fun chooseMessage() {}

    fun chooseDelay() {}

    @JvmOverloads
    fun chooseDevices(type: Int, isRNZigbee: Boolean, allDevices: Boolean, isNew: Boolean = true) {
        // Of the arguments, only type reaches the screen, as the extra "type".
        activity.startActivity(Intent(activity, TYZigbeeDevActionActivity::class.java).putExtra("type", type))
    }

    /**
     * Nothing to release. The helper holds only its activity.
     */
    fun onDestroy() {}
}
