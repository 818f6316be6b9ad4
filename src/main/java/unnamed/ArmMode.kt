package unnamed

/** The home's security state as the gateway service keeps it; EMPTY when the home has no gateway. */
enum class ArmMode {
    /**
     * EMPTY means the home has no gateway, not that it is disarmed.
     */
    AWAY, STAY, DISARMED, EMPTY
}
