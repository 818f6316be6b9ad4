/*
 * Pairs titles and fragments by index. The count comes from fragments while titles is read at the
 * same position, so both arrays must be the same length.
 */
package unnamed

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/** The add-device tabs: each title with its page. */
class ConfigPagerAdapter(manager: FragmentManager, private val titles: Array<String>, private val fragments: Array<Fragment>) :
    FragmentPagerAdapter(manager) {
    fun getFragments() = fragments

    fun getFragment(position: Int) = fragments[position]

    /**
     * The stored instance is returned, not a new fragment.
     */
    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int) = titles[position]
}
