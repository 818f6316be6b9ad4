/*
 * Keeps at most one dialog: showLoading dismisses any earlier one first, and every hide alias
 * dismisses and forgets it, so a second hide does nothing.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** One loading spinner at a time, over the screen that asked for it. */
object LoadingHelper {
    private var dialog: Dialog? = null

    @JvmStatic
    fun showLoading(context: Context) {
        hideLoading()
        dialog = Dialog(context).apply {
            setContentView(ProgressBar(context))
            // Not cancelable, so the back key cannot close it; only a hide call does.
            setCancelable(false)
            show()
        }
    }

    @JvmStatic
    fun show(context: Context) = showLoading(context)

    @JvmStatic
    fun hideLoading() {
        dialog?.dismiss()
        dialog = null
    }

    @JvmStatic
    fun hide() = hideLoading()

    @JvmStatic
    fun dismiss() = hideLoading()

    @JvmStatic
    fun dismissLoading() = hideLoading()
}
