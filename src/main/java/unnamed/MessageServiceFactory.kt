/*
 * A single shared factory comes from getInstance. Its newMessageInstance asks
 * SecuritySdkProvider's SDK for the given home's message instance on every call.
 */
package unnamed

import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityMessage

/** The security SDK's message side of a home. */
class MessageServiceFactory private constructor() {
    fun newMessageInstance(homeId: Long): ITuyaSecurityMessage = SecuritySdkProvider.getSdk().newMessageInstance(homeId)

    companion object {
        private val instance = MessageServiceFactory()

        @JvmStatic
        fun getInstance() = instance
    }
}
