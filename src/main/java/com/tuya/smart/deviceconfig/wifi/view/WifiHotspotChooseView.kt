/*
 * A scrolling list of Wi-Fi hotspots fed by the shared Wifi singleton. The view owns the list
 * handed to WifiHotspotAdapter. replaceItems swaps its contents, refreshes the adapter and reports
 * the new count. It is driven both by scan updates through HotspotWifiCallback and by explicit
 * refreshItems calls. Sort type and filter are kept locally, pushed to the singleton when set and
 * pushed again each time the window becomes visible. Callback registration follows attach and
 * detach, so the singleton reaches this view only while it is attached, apart from the interval
 * between construction and first attach.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import com.tuya.smart.deviceconfig.wifi.utils.Wifi
import unnamed.WifiHotspotAdapter
import unnamed.WifiHotspot
import unnamed.WifiSortType

class WifiHotspotChooseView : RecyclerView {
    /**
     * The adapter receives this same list object, so it is changed in place and never reassigned,
     * which lets the adapter see updates.
     */
    private val items = ArrayList<WifiHotspot>()
    private val wifiCallback = HotspotWifiCallback()
    private var sortType: WifiSortType? = null
    private var filter: ((WifiHotspot) -> Boolean)? = null

    constructor(context: Context) : super(context) {
        layoutManager = LinearLayoutManager(context)
        // Positions below itemCount - 1 index into items. For example, if the adapter reports 4
        // rows, positions 0 to 2 select hotspots and position 3 takes the footer path. That path
        // notifies the singleton and passes null, so listeners must accept null.
        adapter = WifiHotspotAdapter(items).apply { setOnItemClickListener { position ->
            // the last row is the footer entry and carries no hotspot
            if (position < adapter!!.itemCount - 1) onItemClickListener?.invoke(items[position]) else {
                Wifi.instance.onFooterItemClicked()
                onItemClickListener?.invoke(null)
            }
        } }
        setHasFixedSize(true)
        // Registered at construction, removed on detach and registered again on a later attach.
        Wifi.instance.addCallback(wifiCallback)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutManager = LinearLayoutManager(context)
        adapter = WifiHotspotAdapter(items).apply { setOnItemClickListener { position ->
            if (position < adapter!!.itemCount - 1) onItemClickListener?.invoke(items[position]) else {
                Wifi.instance.onFooterItemClicked()
                onItemClickListener?.invoke(null)
            }
        } }
        setHasFixedSize(true)
        Wifi.instance.addCallback(wifiCallback)
    }

    constructor(context: Context, attrs: AttributeSet?,
                defStyle: Int) : super(context, attrs, defStyle) {
        layoutManager = LinearLayoutManager(context)
        adapter = WifiHotspotAdapter(items).apply { setOnItemClickListener { position ->
            if (position < adapter!!.itemCount - 1) onItemClickListener?.invoke(items[position]) else {
                Wifi.instance.onFooterItemClicked()
                onItemClickListener?.invoke(null)
            }
        } }
        setHasFixedSize(true)
        Wifi.instance.addCallback(wifiCallback)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        // Work happens only on becoming visible. Settings still null are not pushed, which leaves
        // the singleton's current ones in place.
        if (visibility == View.VISIBLE) {
            sortType?.let {
                Wifi.instance.setSortType(it)
            }
            filter?.let {
                Wifi.instance.setFilter(it)
            }
            // This pulls the current hotspots from the singleton without waiting for a new scan
            // result.
            refreshItems()
        }
    }

    fun setSortType(sortType: WifiSortType) {
        this.sortType = sortType
        // The value is pushed right away so that the next getHotspots call reflects it.
        Wifi.instance.setSortType(sortType)
    }

    fun setFilter(filter: (WifiHotspot) -> Boolean) {
        this.filter = filter
        Wifi.instance.setFilter(filter)
    }

    fun refreshItems() {
        replaceItems(Wifi.instance.getHotspots())
    }

    fun setOnItemClickListener(listener: (WifiHotspot?) -> Unit) {
        onItemClickListener = listener
    }

    fun setOnItemCountChangeListener(listener: (Int) -> Unit) {
        onItemCountChangeListener = listener
    }

    private var onItemClickListener: ((result: WifiHotspot?) -> Unit)? = null
    private var onItemCountChangeListener: ((Int) -> Unit)? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On the first attach the flag is false, because construction already registered the
        // callback. Only a re-attach after a detach registers it again, which avoids a double
        // registration.
        if (detached) Wifi.instance.addCallback(wifiCallback)
        detached = false
    }

    /**
     * Set to true once the callback has been removed, and cleared on the next attach.
     */
    private var detached = false

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Wifi.instance.removeCallback(wifiCallback)
        detached = true
    }

    private fun replaceItems(collection: Collection<WifiHotspot>) {
        items.clear()
        items.addAll(collection)
        adapter?.notifyDataSetChanged()
        // The reported count is the size of the hotspot collection and does not include the footer
        // row.
        onItemCountChangeListener?.invoke(collection.size)
    }

    inner class HotspotWifiCallback : Wifi.WifiCallback {
        override fun onScanResultsUpdated(scanResults: Collection<WifiHotspot>) {
            // Each scan update replaces the whole list, with no merging of earlier entries.
            replaceItems(scanResults)
        }
    }
}
