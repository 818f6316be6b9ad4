package unnamed

/** The service registry under the name some modules use: MicroContextHolder. */
object MicroContext {
    @JvmStatic
    fun get() = MicroContextHolder

    @JvmStatic
    fun getApplication() = MicroContextHolder.getApplication()

    @JvmStatic
    fun getServiceManager() = MicroContextHolder
}
