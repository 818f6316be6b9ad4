/*
 * Pairs a nullable RxJava Disposable with a nullable Long time.
 */
package com.tuya.smrat.protection.bean

import io.reactivex.disposables.Disposable

class DisposeBean {
    var disposable: Disposable? = null
    var time: Long? = null
}
