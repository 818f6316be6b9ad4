package com.tuya.smart.homepage.view.bean

/** The closing row of the list: the rooms that have no device. */
class HomeItemUIStyle2Bean : IHomeUIItem {
    /**
     * Starts empty, never null. Assigning replaces the whole list.
     */
    var roomUIBeans: List<RoomUIBean> = ArrayList()
}
