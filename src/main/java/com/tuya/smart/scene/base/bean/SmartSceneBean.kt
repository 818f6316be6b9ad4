package com.tuya.smart.scene.base.bean

import com.tuya.smart.home.sdk.bean.scene.SceneBean

/** A scene or template as the scene screens list it. */
class SmartSceneBean(val sceneBean: SceneBean) {
    /**
     * Read from sceneBean each time, never held here.
     */
    val name: String get() = sceneBean.name

    /** A scene run by hand: its condition is manual execution (entity type 99). */
    val isManual get() = sceneBean.conditions.firstOrNull()?.entityType == 99
}
