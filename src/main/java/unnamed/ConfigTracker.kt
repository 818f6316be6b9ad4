package unnamed

/** The pairing session the statistics follow: started by a tracked event, with its parameters. */
object ConfigTracker {
    private var params: HashMap<String, Any>? = null

    @JvmStatic
    fun getInstance() = this

    fun isTracking() = params != null

    /**
     * Starting again drops the earlier session's parameters and keeps only the event name.
     */
    fun start(event: String) {
        params = hashMapOf("event" to event)
    }

    fun putParams(values: Map<String, Any>) {
        // Ignored until start has run, so parameters put early are lost.
        params?.putAll(values)
    }
}
