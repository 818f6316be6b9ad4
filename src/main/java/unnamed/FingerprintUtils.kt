package unnamed

/** Whether the user has turned on fingerprint unlock (the setting "fingerprint_enabled"). */
object FingerprintUtils {
    /**
     * False when the setting was never stored.
     */
    @JvmStatic
    fun isFingerprintEnabled(): Boolean = DelaySettings.getBoolean("fingerprint_enabled")
}
