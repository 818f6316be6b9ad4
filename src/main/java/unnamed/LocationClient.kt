package unnamed

import android.content.Context

/** The phone's location source that the fence screens hold while they are open. */
class LocationClient(context: Context)

object LocationClients {
    @JvmStatic
    fun getLocationClient(context: Context) = LocationClient(context)
}
