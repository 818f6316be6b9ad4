// Stand-in for the vendor's biometric prompt, a device: it never succeeds by itself. It waits for a
// finger, and only a call to fingerTouched (a test's own, standing in for the sensor) says whether
// the finger matched.
package com.tuya.security.base.finger

import android.content.Context

class BiometricManager private constructor() {
    fun authenticate(callback: BiometricCallback) {
        waiting = callback
    }

    /** The prompt's title and button; the stand-in shows no prompt, so they are only accepted. */
    class BiometricBuilder(private val context: Context) {
        fun setTitle(title: String) = this

        fun setNegativeButtonText(text: String) = this

        fun build() = BiometricManager()
    }

    companion object {
        private var waiting: BiometricCallback? = null

        /** A finger on the sensor: the prompt waiting, if any, hears whether it matched. */
        @JvmStatic
        fun fingerTouched(matched: Boolean) {
            val callback = waiting ?: return
            if (matched) {
                waiting = null
                callback.onAuthenticationSuccessful()
            } else {
                callback.onAuthenticationFailed()
            }
        }
    }
}
