// Stand-in for the vendor's SDK manager registry: hands out the security SDK stand-in.
package com.tuya.smart.optimus.sdk

import com.tuya.smart.optimus.security.base.api.ITuyaSecurityBaseSdk

object TuyaOptimusSdk {
    private val security = ITuyaSecurityBaseSdk()

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getManager(type: Class<T>): T = security as T
}
