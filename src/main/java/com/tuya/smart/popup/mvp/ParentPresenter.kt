package com.tuya.smart.popup.mvp

/** A presenter that starts its work when its view is ready. */
interface ParentPresenter {
    /**
     * Begins the presenter's work once its view is ready.
     */
    fun start()
}
