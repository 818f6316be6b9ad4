package unnamed

/** A Wi-Fi network the phone hears: its name and its signal in dBm. */
data class WifiHotspot(val ssid: String, val level: Int)
