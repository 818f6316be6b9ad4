package com.tuya.smart.deviceconfig.guide.bean

/** How a kind of device pairs: its link modes (ConfigMode types) and its help pages. */
class DeviceConfigGuideBean {
    var linkModeTypes: List<Int>? = null
    var display: Display? = null

    class Display {
        var apHelpUrl: String? = null
    }
}
