package com.tuya.smart.popup.mvp

/** A view driven by a presenter of type [P]. */
interface BaseView<P> {
    /**
     * Gives the view the presenter it reports to.
     */
    fun setPresenter(presenter: P)
}
