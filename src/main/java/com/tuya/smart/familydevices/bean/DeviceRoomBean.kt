package com.tuya.smart.familydevices.bean

/** A device of the home with the room it is in. */
class DeviceRoomBean(val devId: String, val name: String, val roomName: String)
