// Stand-in for the vendor UI library's swipe menu of a row: its buttons.
package com.tuya.smart.uispecs.component.recyclerView.swipe

import unnamed.SwipeMenuItem

class SwipeMenu {
    val items = ArrayList<SwipeMenuItem>()

    fun addMenuItem(item: SwipeMenuItem) {
        items.add(item)
    }
}
