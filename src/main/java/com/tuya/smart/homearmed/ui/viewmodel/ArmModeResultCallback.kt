/*
 * Implements the SDK result callback for arm-mode publishing and ignores both success and error
 * results.
 */
package com.tuya.smart.homearmed.ui.viewmodel

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback

/**
 * 布防模式下发结果回调，结果不做处理
 */
class ArmModeResultCallback internal constructor() : ITuyaResultCallback<Boolean> {
    override fun onSuccess(result: Boolean?) {
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
    }
}
