package com.tuya.smart.deviceconfig.base.bean

/** A kind of device that can be added: its name, icon, what it can do, and its help page. */
class CategoryLevelThirdBean {
    var name: String = ""
    var icon: String = ""
    var capability: Int = 0
    /**
     * Never null: a fresh Display is made with each bean.
     */
    var display: Display = Display()

    class Display {
        var zigsubHelpUrl: String = ""
    }
}
