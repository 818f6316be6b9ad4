// Stand-in for the vendor UI library's swipe menu listener: a menu button was chosen.
package com.tuya.smart.uispecs.component.recyclerView.swipe

import unnamed.SwipeMenuBridge

interface SwipeMenuItemClickListener {
    fun onItemClick(menuBridge: SwipeMenuBridge)
}
