package unnamed

import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.tuya.smrat.protection.R

/** Base of the app's screens: each names its page, can show a short message and put actions in its bar. */
abstract class BaseActivity : AppCompatActivity() {
    /** The screen's bar, once setupToolbar has run. */
    @JvmField
    protected var mToolBar: Toolbar? = null
    private var upListener: View.OnClickListener? = null

    abstract fun getPageName(): String

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        initSystemBarColor()
        // Portrait is set in onCreate, before the subclass builds its layout.
        if (isDefaultScreenOrientation()) requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /** Paints the status bar; the screens keep the theme's unless they say otherwise. */
    open fun initSystemBarColor() {}

    /** Whether the screen stays upright. */
    open fun isDefaultScreenOrientation() = true

    fun showToast(message: String?) = ToastUtils.showToast(this, message)

    fun showToast(message: Int) = ToastUtils.showToast(this, getString(message))

    /** Puts the screen's own actions (cancel on the left, save on the right) in its bar. */
    open fun setupToolbar() {
        mToolBar = findViewById(R.id.action_bar)
        // Without a support action bar, only mToolBar is set.
        supportActionBar?.apply {
            setDisplayShowCustomEnabled(true)
            setCustomView(R.layout.base_toolbar_actions)
        }
    }

    private fun action(id: Int, text: Int, listener: View.OnClickListener): TextView {
        // The bar actions are built on first use, so callers need not call setupToolbar first.
        if (supportActionBar?.customView == null) setupToolbar()
        // The ids must come from base_toolbar_actions.
        return findViewById<TextView>(id).apply {
            visibility = View.VISIBLE
            setText(text)
            setOnClickListener(listener)
        }
    }

    fun setDisplayRightRedSave(listener: View.OnClickListener) = action(R.id.toolbar_save_tv, R.string.hs_save, listener)

    /**
     * This reuses the save view, with black text.
     */
    fun setDisplayRightBlackText(listener: View.OnClickListener) = setDisplayRightRedSave(listener).apply { setTextColor(android.graphics.Color.BLACK) }

    fun setDisplayHomeAsCancel(listener: View.OnClickListener) = action(R.id.toolbar_cancel_tv, R.string.ty_cancel, listener)

    fun setToolBarColor(color: Int) {
        mToolBar?.setBackgroundColor(color)
    }

    fun hideTitleBarLine() {
        supportActionBar?.elevation = 0f
    }

    /** A back arrow in the bar: it closes the screen, or does what [listener] says. */
    @JvmOverloads
    fun setDisplayHomeAsUpEnabled(listener: View.OnClickListener? = null) {
        upListener = listener
        // The listener is kept even when there is no action bar to show the arrow.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        // If a listener is set it runs instead of finish, receiving mToolBar, which may be null.
        upListener?.onClick(mToolBar) ?: finish()
        return true
    }
}
