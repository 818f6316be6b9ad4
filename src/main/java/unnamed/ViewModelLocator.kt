/*
 * Hands out view models scoped to an activity through one shared factory, so asking twice for the
 * same class in the same activity gives the same object. get, provideViewModel and getViewModel
 * are aliases of obtain.
 */
package unnamed

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.FragmentActivity

/** The screens' view models: one per screen, made with their no-argument constructor. */
object ViewModelLocator {
    @JvmStatic
    val factory: ViewModelProvider.Factory = ViewModelProvider.NewInstanceFactory()

    @JvmStatic
    fun <T : ViewModel> obtain(activity: FragmentActivity, type: Class<T>): T = ViewModelProviders.of(activity, factory).get(type)

    @JvmStatic
    fun <T : ViewModel> get(activity: FragmentActivity, type: Class<T>): T = obtain(activity, type)

    @JvmStatic
    fun <T : ViewModel> provideViewModel(activity: FragmentActivity, type: Class<T>): T = obtain(activity, type)

    @JvmStatic
    fun <T : ViewModel> getViewModel(activity: FragmentActivity, type: Class<T>): T = obtain(activity, type)
}
