package unnamed

import android.arch.lifecycle.ViewModelProvider

/** The factory the screens make their view models with. */
object ViewModelFactoryProvider {
    /**
     * The same factory as ViewModelLocator, so both make view models the same way.
     */
    @JvmStatic
    fun provide(): ViewModelProvider.Factory = ViewModelLocator.factory
}
