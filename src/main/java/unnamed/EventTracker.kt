package unnamed

import android.content.Context

/** The analytics events of the app's pages; analytics is a service outside the app, so nothing is sent. */
object EventTracker {
    /**
     * Events are dropped, and neither context nor eventId is read.
     */
    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
    }
}
