package com.tuya.smart.homearmed.data.bean

/** A device's cover image. */
class CoverBean(val devId: String, val url: String)
