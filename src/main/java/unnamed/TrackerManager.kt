package unnamed

/** The analytics events of the app's pages; analytics is a service outside the app, so nothing is sent. */
class TrackerManager private constructor() {
    fun event(eventId: String) {
    }

    /**
     * Same as event, so both names lead to the same empty call.
     */
    fun trackEvent(eventId: String) = event(eventId)

    companion object {
        private val instance = TrackerManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
