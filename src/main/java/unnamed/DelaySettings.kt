/*
 * Reads and writes typed values in one private preferences file, "delay_settings", fetched from
 * the application on every call.
 */
package unnamed

import android.content.Context

/** The app's small settings (delays, switches, ids, the app lock), kept in shared preferences. */
object DelaySettings {
    private val preferences get() = MicroContextHolder.getApplication().getSharedPreferences("delay_settings", Context.MODE_PRIVATE)

    /**
     * A missing key reads as 0, "", 0L or false, so a stored zero or false can't be told apart
     * from an absent key.
     */
    @JvmStatic
    fun getInt(key: String): Int = preferences.getInt(key, 0)

    /**
     * The assertion relies on the "" default for missing keys; a key stored with another type
     * throws instead.
     */
    @JvmStatic
    fun getString(key: String): String = preferences.getString(key, "")!!

    @JvmStatic
    fun getLong(key: String): Long = preferences.getLong(key, 0)

    @JvmStatic
    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    /**
     * apply saves in the background, but the new value is readable at once through these getters.
     */
    @JvmStatic
    fun set(key: String, value: String) = preferences.edit().putString(key, value).apply()

    @JvmStatic
    fun set(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    @JvmStatic
    fun set(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    @JvmStatic
    fun set(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
}
