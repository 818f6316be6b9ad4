// Stand-in for the vendor's template-engine environment: the package its item templates come from.
package com.tuya.android.mist.api

class Env {
    @JvmField
    var packageName: String? = null
}
