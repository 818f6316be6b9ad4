package unnamed

import android.content.Context
import android.text.format.DateFormat

object SceneUtils {
    @JvmStatic
    fun is12HourFormat(context: Context) = !DateFormat.is24HourFormat(context)
}
