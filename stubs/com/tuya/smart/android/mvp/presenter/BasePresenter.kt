// Stand-in for the vendor's MVP base presenter.
package com.tuya.smart.android.mvp.presenter

open class BasePresenter {
    open fun onDestroy() {
    }
}
