/*
 * Declares a help-list view that displays categories and shows nullable toast text; Presenter and
 * Model declare nothing.
 */
package com.tuya.smart.deviceconfig.sub.activity.kotlin.help

import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean

interface Contract {

    interface View {

        fun showCategories(categories: List<CategoryLevelThirdBean>)

        fun showToast(msg: String?)
    }

    interface Presenter {
    }

    interface Model {
    }
}
