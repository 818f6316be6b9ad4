// Stand-in for the vendor's log helper: writes to the Android log.
package com.tuya.smart.android.common.utils

import android.util.Log

object L {
    @JvmStatic
    fun d(tag: String?, message: String?) {
        Log.d(tag, message.toString())
    }

    @JvmStatic
    fun i(tag: String?, message: String?) {
        Log.i(tag, message.toString())
    }

    @JvmStatic
    fun e(tag: String?, message: String?) {
        Log.e(tag, message.toString())
    }
}
