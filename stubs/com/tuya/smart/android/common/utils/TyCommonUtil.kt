// Stand-in for the vendor's common helper: whether the app shows Chinese.
package com.tuya.smart.android.common.utils

import android.content.Context

object TyCommonUtil {
    @JvmStatic
    fun isZh(context: Context): Boolean = context.resources.configuration.locale.language == "zh"
}
