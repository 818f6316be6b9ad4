package unnamed

import com.tuya.smart.commonbiz.api.family.AbsFamilyService

/** The home the app shows: the host family service's current home. */
object CurrentHome {
    /**
     * Looked up again on each use rather than held.
     */
    private val family get() = MicroContextHolder.findService<AbsFamilyService>(AbsFamilyService::class.java.name)

    @JvmStatic
    fun getHomeId(): Long = family.getCurrentHomeId()

    @JvmStatic
    fun homeId(): Long = getHomeId()

    /**
     * The getter gets its own JVM name so it does not clash with getHomeId().
     */
    val homeId: Long
        @JvmName("currentHomeId") get() = getHomeId()

    @JvmStatic
    fun getHomeName(): String = family.getCurrentHomeName() ?: ""
}
