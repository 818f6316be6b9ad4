/*
 * Looks up the security SDK from the SDK manager on each call, and getServiceManager gives that
 * same lookup.
 */
package unnamed

import com.tuya.smart.optimus.sdk.TuyaOptimusSdk
import com.tuya.smart.optimus.security.base.api.ITuyaSecurityBaseSdk

/** The security SDK. */
object SecuritySdkProvider {
    @JvmStatic
    fun getSdk(): ITuyaSecurityBaseSdk = TuyaOptimusSdk.getManager(ITuyaSecurityBaseSdk::class.java)

    @JvmStatic
    fun getServiceManager(): ITuyaSecurityBaseSdk = getSdk()
}
