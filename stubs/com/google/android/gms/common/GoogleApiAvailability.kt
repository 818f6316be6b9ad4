// Stand-in for Play services' availability check: the services are always there.
package com.google.android.gms.common

import android.app.Activity
import android.app.Dialog
import android.content.Context

class GoogleApiAvailability private constructor() {
    /**
     * Always SUCCESS here, whereas Play services checks the device.
     */
    fun isGooglePlayServicesAvailable(context: Context) = ConnectionResult.SUCCESS

    fun isUserResolvableError(errorCode: Int) = false

    fun getErrorDialog(activity: Activity, errorCode: Int, requestCode: Int) = Dialog(activity)

    companion object {
        private val instance = GoogleApiAvailability()

        @JvmStatic
        fun getInstance() = instance
    }
}
