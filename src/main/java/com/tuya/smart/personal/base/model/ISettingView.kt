package com.tuya.smart.personal.base.model

import com.syteno.stencil.bean.MenuBean

/** The settings screen as its presenter sees it. */
interface ISettingView {
    /**
     * Shows beans as the settings list.
     */
    fun updateSettingList(beans: List<MenuBean>)
}
