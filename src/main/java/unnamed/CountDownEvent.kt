package unnamed

/** An alarm delay running in a mode: the seconds left before the alarm sounds. */
class CountDownEvent(val mode: String, val countdown: Int)
