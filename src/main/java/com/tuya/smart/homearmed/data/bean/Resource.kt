package com.tuya.smart.homearmed.data.bean

/** A loaded answer: its data, or null with the error message. */
class Resource<out T>(val data: T?, val message: String? = null)
