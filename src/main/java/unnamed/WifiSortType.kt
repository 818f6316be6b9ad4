package unnamed

/** The order of the hotspot list: strongest signal first, or by name. */
enum class WifiSortType { SIGNAL, NAME }
