package unnamed

/** How a device is paired: Wi-Fi through its hotspot (AP) or quick broadcast (EZ), or its own cellular link (GPRS). */
enum class ConfigMode(private val type: Int) {
    /**
     * Types are fixed numbers, not ordinals. The name is what activation sends, so renaming an
     * entry changes it.
     */
    EZ(1), AP(2), GPRS(3);

    fun getType() = type
}
