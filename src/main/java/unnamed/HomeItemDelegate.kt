/*
 * Defines one kind of home list row. A delegate tests whether the item at a position is its kind,
 * creates a holder for it, and then binds the item into that holder; release is an empty hook for
 * subclasses.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.homepage.view.bean.IHomeUIItem

/** Draws the rows of the home list that it takes. */
abstract class HomeItemDelegate {
    var presenter: BasePresenter? = null

    abstract fun isForViewType(items: List<IHomeUIItem>, position: Int): Boolean

    abstract fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun onBindViewHolder(items: List<IHomeUIItem>, position: Int, holder: RecyclerView.ViewHolder)

    open fun release() {
    }
}
