/*
 * Hides the shared loading indicator whenever push category data changes, ignoring the data, null
 * included.
 */
package com.tuya.smrat.protection.ui.activity

import android.arch.lifecycle.Observer

import com.tuya.smart.optimus.security.base.api.bean.message.PushCategoryBean

import unnamed.LoadingHelper

internal object PushCategoryObserver : Observer<PushCategoryBean> {
    override fun onChanged(bean: PushCategoryBean?) {
        LoadingHelper.hide()
    }
}
