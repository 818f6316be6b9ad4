package com.tuya.smart.popup.bean

/** A new device the phone found near it, offered to be added. */
class NewScanDeviceBean(val uuid: String, val name: String)
