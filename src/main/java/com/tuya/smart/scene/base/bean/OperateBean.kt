package com.tuya.smart.scene.base.bean

/** One choice of an operation list: its title, whether it is chosen, and where its row sits. */
class OperateBean {
    var title: String = ""
    /**
     * Starts false, so nothing is chosen until it is set.
     */
    var isChoose = false
    var isVirtualOperate = false
    var virtualValue: String? = null
    var locationMode = 0
}
