package unnamed

/** The service registry under the name some modules use: MicroContextHolder. */
object ServiceRouter {
    /**
     * Returns the registry object itself, so both names reach the same services.
     */
    @JvmStatic
    fun getInstance() = MicroContextHolder
}
