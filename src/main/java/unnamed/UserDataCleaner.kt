package unnamed

/** Forgets what the app kept of the signed-out user: its settings. */
object UserDataCleaner {
    @JvmStatic
    fun clearAll() {
        // Mode 0 is MODE_PRIVATE. apply() writes in the background, so the file may still hold the
        // old settings when this returns.
        MicroContextHolder.getApplication().getSharedPreferences("delay_settings", 0).edit().clear().apply()
    }
}
