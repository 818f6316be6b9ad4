package unnamed

import android.app.Activity
import android.content.Context
import android.text.format.DateFormat
import android.view.View

object SceneUtils {
    @JvmStatic
    fun is12HourFormat(context: Context) = !DateFormat.is24HourFormat(context)

    @JvmStatic
    fun formatTwoDigits(number: Int) = String.format("%02d", number)

    /** Paints the status bar in the colour, opaque unless [translucent], with dark icons when [lightBar]. */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int, translucent: Boolean, lightBar: Boolean) {
        // Or-ing 0xFF000000 makes the colour opaque: 0x80FF0000 becomes 0xFFFF0000.
        activity.window.statusBarColor = if (translucent) color else color or 0xFF000000.toInt()
        // This overwrites every other system UI flag. Without lightBar the flags are left as they
        // are.
        if (lightBar) activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
