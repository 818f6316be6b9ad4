package com.tuya.smart.homepage.view.bean

/** A room of the home list; two are equal when id and name are. A device without a room has none. */
data class RoomUIBean(var id: Long = 0, var name: String? = "")
