// Stand-in for the vendor UI library's button that shows it is busy: disabled while loading.
package com.tuya.smart.uispecs.component.loadingButton

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

class LoadingButton(context: Context, attrs: AttributeSet?) : Button(context, attrs) {
    var isLoading = false
        private set

    fun setLoading(loading: Boolean) {
        isLoading = loading
        isClickable = !loading
    }
}
