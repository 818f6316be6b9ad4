package com.tuya.smart.homepage.view.base.adapter

import com.tuya.smart.android.mvp.presenter.BasePresenter

/** A home list adapter: fed with device rows, joined to the presenter, released with the screen. */
interface IHomeAdapter<T> {
    fun updateData(uiBeans: MutableList<T>)

    fun attachPresenter(presenter: BasePresenter)

    /**
     * Frees what the adapter holds once the screen goes away.
     */
    fun destroy()
}
