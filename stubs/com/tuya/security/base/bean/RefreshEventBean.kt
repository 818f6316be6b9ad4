// Stand-in for the vendor UI library's refresh event: what changed, and its message.
package com.tuya.security.base.bean

class RefreshEventBean @JvmOverloads constructor(val event: String, val message: String = "")
