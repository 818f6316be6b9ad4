package unnamed

import android.support.v7.app.AppCompatActivity

/** Base of the app's screens: each names its page and can show a short message. */
abstract class BaseActivity : AppCompatActivity() {
    abstract fun getPageName(): String

    fun showToast(message: String?) = ToastUtils.showToast(this, message)

    fun showToast(message: Int) = ToastUtils.showToast(this, getString(message))
}
