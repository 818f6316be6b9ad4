/*
 * Receives errors from the countdown timer stream and logs their message.
 */
package com.tuya.smrat.protection.ui.activity

import com.tuya.smart.android.common.utils.L

import io.reactivex.functions.Consumer

internal object CountDownErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        L.e("yxxs", "addCountDownDispose error is ${t.message}")
    }
}
