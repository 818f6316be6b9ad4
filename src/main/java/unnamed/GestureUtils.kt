package unnamed

import java.security.MessageDigest

/**
 * The gesture lock's rules: the form a drawn pattern is stored and compared in, and the lock-out:
 * after [MAX_ERRORS] wrong patterns in a row, input is locked for 60 minutes.
 */
object GestureUtils {
    private const val MAX_ERRORS = 5
    private const val LOCK_MILLIS = 60 * 60 * 1000L

    /** The pattern's SHA-256 in hex, as "gesture_password" holds it. */
    @JvmStatic
    fun encodePassword(password: String): String =
        MessageDigest.getInstance("SHA-256").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }

    @JvmStatic
    fun isLocked(): Boolean = DelaySettings.getInt("gesture_error_count") >= MAX_ERRORS && getLockedTime() < LOCK_MILLIS

    /** How long ago the lock began, in milliseconds. */
    @JvmStatic
    fun getLockedTime(): Long = System.currentTimeMillis() - DelaySettings.getLong("gesture_locked_at")

    /** Counts a wrong pattern, from one again once a lock has run out; the last allowed one starts the lock. */
    @JvmStatic
    fun increaseErrorCount() {
        val count = DelaySettings.getInt("gesture_error_count").let { if (it >= MAX_ERRORS) 1 else it + 1 }
        DelaySettings.set("gesture_error_count", count)
        if (count == MAX_ERRORS) DelaySettings.set("gesture_locked_at", System.currentTimeMillis())
    }

    @JvmStatic
    fun resetErrorCount() = DelaySettings.set("gesture_error_count", 0)
}
