package unnamed

/** The gateways the screens hold by id; a screen that is done with one drops it. */
object GatewayCache {
    private val gateways = HashMap<String, Any>()

    @JvmStatic
    fun remove(gatewayId: String) {
        // Removing an id that is not held does nothing.
        gateways.remove(gatewayId)
    }
}
