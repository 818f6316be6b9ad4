package unnamed

import android.app.Activity

/**
 * Called as a screen closes, so no loading spinner outlives it.
 */
object ProtectionUtils {
    /** Lets go of what a closing protection screen still holds: its loading spinner. */
    @JvmStatic
    fun release(activity: Activity) = LoadingHelper.hideLoading()
}
