package unnamed

import com.tuya.smart.tysecurity.bean.ServiceLevel

/** The current home's security service, as the service answers it. */
class TYSecurityCachManager private constructor() {
    /**
     * Makes a new service instance for the current home on every call; nothing is cached here.
     */
    fun getServiceLevel(): ServiceLevel = SecuritySdkProvider.getSdk().newServiceInstance(CurrentHome.getHomeId()).getServiceLevel()

    companion object {
        private val instance = TYSecurityCachManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
