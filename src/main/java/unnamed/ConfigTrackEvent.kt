package unnamed

/** The pairing events the statistics follow; starting one starts the tracked session. */
enum class ConfigTrackEvent {
    SPECIAL_PROJECT_TWO;

    fun start(param: Pair<String, String>) {
        ConfigTracker.start(name)
        // The session must start first, since putParams does nothing while no session exists.
        ConfigTracker.putParams(mapOf(param))
    }
}
