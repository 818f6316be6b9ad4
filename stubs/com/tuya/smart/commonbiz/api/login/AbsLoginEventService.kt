// Stand-in for the host's sign-in service: signing in is outside the app, so opening it does nothing.
package com.tuya.smart.commonbiz.api.login

import android.content.Context
import android.os.Bundle
import unnamed.MicroService

open class AbsLoginEventService : MicroService() {
    fun a(context: Context, bundle: Bundle?) {
    }

    fun onLogout(context: Context, bundle: Bundle?) = a(context, bundle)
}
