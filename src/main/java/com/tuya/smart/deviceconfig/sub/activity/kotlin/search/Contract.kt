package com.tuya.smart.deviceconfig.sub.activity.kotlin.search

import android.graphics.Rect
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean

/**
 * The search screen's contract; found devices reach the screen through View.
 */
interface Contract {
    interface View {
        /** A device was found: it is shown in [rules], and [count] are found so far. */
        fun addScannedDevice(configBean: DeviceScanConfigBean, rules: Rect?, count: Int)
    }
}
