/*
 * Logs every uncaught coroutine throwable under the "thl" tag; only a ServiceException also has
 * its errorMessage() posted to the owning MonitorViewModel's errorMessage LiveData.
 */
package com.tuya.smrat.protection.viewModel

import com.tuya.smart.android.common.utils.L

import kotlinx.coroutines.CoroutineExceptionHandler

import unnamed.ServiceException

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ExceptionHandler(private val model: MonitorViewModel) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        L.e("thl", exception.toString())
        // Any other throwable is only logged, so observers of errorMessage are told nothing about
        // it.
        if (exception is ServiceException) {
            model.errorMessage.postValue(exception.errorMessage())
        }
    }
}
