// Stand-in for the vendor UI library's swipe menu maker: fills a row's left and right menus.
package com.tuya.smart.uispecs.component.recyclerView.swipe

interface SwipeMenuCreator {
    fun onCreateMenu(swipeLeftMenu: SwipeMenu?, swipeRightMenu: SwipeMenu?, viewType: Int)
}
