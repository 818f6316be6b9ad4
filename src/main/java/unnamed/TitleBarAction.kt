package unnamed

import com.tuya.smart.deviceconfig.R

/** The actions a screen's bar can offer on its right. */
enum class TitleBarAction(val label: Int) {
    /**
     * label is a string resource id, not the text itself.
     */
    SCAN(R.string.config_scan)
}
