package com.tuya.smart.deviceconfig.wifi.utils

import android.content.Context
import android.net.wifi.WifiManager
import unnamed.MicroContextHolder

/** The phone's Wi-Fi: the network it is on, and whether a network name is heard on both bands. */
class Wifi {
    companion object {
        private val manager get() = MicroContextHolder.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager

        /** The network the phone is on, without quotes; empty when it is on none. */
        @JvmStatic
        fun currentSsid(): String = manager.connectionInfo?.ssid?.trim('"')?.takeUnless { it == WifiManager.UNKNOWN_SSID } ?: ""

        /** Whether the network is heard on both 2.4 GHz and 5 GHz, which some devices cannot join. */
        @JvmStatic
        fun isMixedBand(ssid: String?) = manager.scanResults.orEmpty().filter { it.SSID == ssid }.map { it.frequency >= 5000 }.toSet().size > 1
    }
}
