package unnamed

import android.content.Context
import android.content.pm.PackageManager

/** Ids the scene screens need: the current home's, a new one for each action, and the app's manifest values. */
object EntityIdProvider {
    private var lastId = 0L

    @JvmStatic
    fun getId() = CurrentHome.getHomeId()

    @JvmStatic
    @Synchronized
    fun nextId(): Long {
        // Ids keep rising within one millisecond: two calls at clock 1000 give 1000, then 1001.
        lastId = maxOf(lastId + 1, System.currentTimeMillis())
        return lastId
    }

    @JvmStatic
    fun getMetaValue(key: String, context: Context): String? =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.getString(key)
}
