// Stand-in for the vendor's preferences helper, on the app's shared preferences.
package com.tuya.smart.android.base.utils

import android.content.Context
import com.tuya.smart.sdk.TuyaSdk

object PreferencesUtil {
    private val preferences get() = TuyaSdk.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE)

    @JvmStatic
    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    @JvmStatic
    fun getString(key: String): String? = preferences.getString(key, null)

    @JvmStatic
    fun set(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    @JvmStatic
    fun set(key: String, value: String) = preferences.edit().putString(key, value).apply()

    @JvmStatic
    fun clear() = preferences.edit().clear().apply()
}
