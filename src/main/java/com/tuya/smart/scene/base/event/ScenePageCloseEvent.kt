package com.tuya.smart.scene.base.event

import unnamed.ScenePageCloseModel

/** A scene chooser screen that closes when a scene is saved. */
interface ScenePageCloseEvent {
    /**
     * Receives the close model when a scene is saved.
     */
    fun onEvent(event: ScenePageCloseModel)
}
