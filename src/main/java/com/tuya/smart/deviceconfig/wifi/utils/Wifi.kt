package com.tuya.smart.deviceconfig.wifi.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.provider.Settings
import unnamed.MicroContextHolder
import unnamed.WifiHotspot
import unnamed.WifiSortType

/**
 * The phone's Wi-Fi: the network it is on, whether a network name is heard on both bands, and
 * (through [instance]) the hotspots it hears, sorted and filtered, told to callbacks as scans end.
 */
class Wifi {
    interface WifiCallback {
        fun onScanResultsUpdated(scanResults: Collection<WifiHotspot>)
    }

    private val callbacks = ArrayList<WifiCallback>()
    private var sortType = WifiSortType.SIGNAL
    private var filter: (WifiHotspot) -> Boolean = { true }
    private val receiver = object : BroadcastReceiver() {
        // Iterates over a copy so a callback may remove itself while being told.
        override fun onReceive(context: Context, intent: Intent) = callbacks.toList().forEach { it.onScanResultsUpdated(getHotspots()) }
    }

    fun addCallback(callback: WifiCallback) {
        // The receiver is registered and a scan started only for the first callback; later ones
        // just join the list.
        if (callbacks.isEmpty()) {
            MicroContextHolder.getApplication().registerReceiver(receiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
            manager.startScan()
        }
        callbacks.add(callback)
    }

    fun removeCallback(callback: WifiCallback) {
        // Unregisters only when the last callback leaves. Removing a callback not in the list does
        // nothing.
        if (callbacks.remove(callback) && callbacks.isEmpty()) MicroContextHolder.getApplication().unregisterReceiver(receiver)
    }

    fun setSortType(sortType: WifiSortType) {
        this.sortType = sortType
    }

    fun setFilter(filter: (WifiHotspot) -> Boolean) {
        this.filter = filter
    }

    /** One hotspot per network name, at its strongest signal. */
    fun getHotspots(): List<WifiHotspot> {
        // Results with empty names are dropped. Example: two results for one name at -70 and -50
        // become one hotspot at -50.
        val hotspots = manager.scanResults.orEmpty().filter { it.SSID.isNotEmpty() }.groupBy { it.SSID }
            .map { (ssid, results) -> WifiHotspot(ssid, results.maxOf { it.level }) }.filter(filter)
        return when (sortType) {
            // Levels are negative dBm, so descending order puts the strongest first.
            WifiSortType.SIGNAL -> hotspots.sortedByDescending { it.level }
            WifiSortType.NAME -> hotspots.sortedBy { it.ssid }
        }
    }

    /** The footer row: the phone's own Wi-Fi settings, to join a network the list does not show. */
    fun onFooterItemClicked() {
        // NEW_TASK is needed because the start comes from the application context, not an
        // activity.
        MicroContextHolder.getApplication().startActivity(Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        private val manager get() = MicroContextHolder.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager

        @JvmStatic
        val instance = Wifi()

        /** The network the phone is on, without quotes; empty when it is on none. */
        @JvmStatic
        fun currentSsid(): String = manager.connectionInfo?.ssid?.trim('"')?.takeUnless { it == WifiManager.UNKNOWN_SSID } ?: ""

        /** Whether the network is heard on both 2.4 GHz and 5 GHz, which some devices cannot join. */
        @JvmStatic
        fun isMixedBand(ssid: String?) = manager.scanResults.orEmpty().filter { it.SSID == ssid }.map { it.frequency >= 5000 }.toSet().size > 1
    }
}
