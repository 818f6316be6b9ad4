package unnamed

import android.app.Activity
import android.content.Intent
import com.tuya.smart.deviceconfig.result.activity.ConfigDeviceWebViewActivity

object HelpPageHelper {
    /** Opens the help page; a device without one opens nothing. */
    @JvmStatic
    fun open(activity: Activity, url: String?) {
        if (!url.isNullOrEmpty()) activity.startActivity(Intent(activity, ConfigDeviceWebViewActivity::class.java).putExtra("Uri", url))
    }
}
