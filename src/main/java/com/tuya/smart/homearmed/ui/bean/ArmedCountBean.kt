package com.tuya.smart.homearmed.ui.bean

/** The mode being armed and the seconds of its exit delay. */
class ArmedCountBean {
    /**
     * ArmedHomeViewModel reuses one instance, so a held reference sees later changes.
     */
    var mode: String = ""
    var time: Int = 0
}
