package com.tuya.smart.homearmed.data.bean

/** A device the user keeps among the favourites. */
class FavoriteBean(val devId: String)
