package unnamed

import android.support.v4.app.Fragment
import com.tuya.smart.homearmed.ui.fragment.HomeArmedFragment

/** Makes the security tab's fragment. */
object TabFragmentProvider {
    /**
     * Makes a new fragment on each call; the caller keeps the one it shows.
     */
    fun createFragment(): Fragment = HomeArmedFragment()
}
