/*
 * Every method ends up in showToast(Context?, String?), which shows one short toast. It does
 * nothing when the context is null or the text is null or empty. The resource-id overload resolves
 * the string first, so a null context gives no text and no toast. The other names are aliases.
 */
package unnamed

import android.content.Context
import android.widget.Toast

/** Short messages on screen. */
object ToastUtils {
    @JvmStatic
    fun showToast(context: Context?, message: String?) {
        if (context != null && !message.isNullOrEmpty()) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToast(context: Context?, message: Int) = showToast(context, context?.getString(message))

    @JvmStatic
    fun showTip(context: Context?, message: Int) = showToast(context, message)

    @JvmStatic
    fun showTip(context: Context?, message: String?) = showToast(context, message)

    @JvmStatic
    fun show(context: Context?, message: String?) = showToast(context, message)

    @JvmStatic
    fun showMessage(context: Context?, message: String?) = showToast(context, message)

    @JvmStatic
    fun showTipToast(context: Context?, message: String?) = showToast(context, message)

    @JvmStatic
    fun showErrorToast(context: Context?, message: String?) = showToast(context, message)
}
