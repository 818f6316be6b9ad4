package unnamed

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    /**
     * Created on first use.
     */
    private val main by lazy { Handler(Looper.getMainLooper()) }

    /** Runs [action] on the main thread. */
    @JvmStatic
    fun runOnUiThread(action: () -> Unit) {
        // Always queued, even when already on the main thread, so the action never runs inline.
        main.post(action)
    }
}
