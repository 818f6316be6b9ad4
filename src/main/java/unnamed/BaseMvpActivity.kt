package unnamed

import android.os.Bundle
import android.view.View

/**
 * Base of the screens with a presenter: it lays out the screen, makes the presenter, sets up the
 * bar, reads the screen's data, then builds its views and their listeners, in that order.
 */
abstract class BaseMvpActivity<P> : BaseActivity() {
    protected var mPresenter: P? = null

    abstract fun getLayoutId(): Int

    abstract fun initPresenter()

    open fun initData() {}

    open fun initView() {}

    open fun setupListeners() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // The presenter comes before setupToolbar and initData, so both may use mPresenter. Data
        // is read before initView builds views from it.
        initPresenter()
        setupToolbar()
        initData()
        initView()
        setupListeners()
    }

    /** The bar's own setup, which a screen's setupToolbar starts with. */
    fun initToolbar() = super.setupToolbar()

    /** The back arrow, doing what [listener] says. */
    fun setDisplayLeftFirstIcon(listener: View.OnClickListener) = setDisplayHomeAsUpEnabled(listener)

    /**
     * The page name is the runtime class, so each subclass reports its own name.
     */
    override fun getPageName(): String = javaClass.simpleName
}
