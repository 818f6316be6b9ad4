package com.tuya.smart.scene.main.adapter.delegate

import com.tuya.smart.scene.base.bean.SmartSceneBean

/** A template card was tapped (to look at it) or its create button (to make the scene at once). */
interface OnCreateByTemplateItemListener {
    /**
     * position is the card's place in the list.
     */
    fun onItemClick(position: Int, smartSceneBean: SmartSceneBean)

    fun onCreateClick(smartSceneBean: SmartSceneBean)
}
