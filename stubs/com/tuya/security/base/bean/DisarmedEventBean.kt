// Stand-in for the vendor UI library's status-bar event: the home's mode, 1 stay, 2 away, 3 disarmed.
package com.tuya.security.base.bean

class DisarmedEventBean(val event: Int)
