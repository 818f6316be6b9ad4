/*
 * setItems replaces the whole row list and redraws every row. A row's view type is the index of
 * the delegate that claims it, so creating and binding a holder reach that delegate by index.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.tuya.smart.homepage.view.bean.IHomeUIItem

/** A list adapter whose rows are drawn by delegates: each row by the last added one that takes it. */
abstract class BaseDelegateAdapter<T : List<IHomeUIItem>> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    protected val delegatesManager = DelegatesManager()
    private var rows: T? = null

    fun setItems(items: T) {
        rows = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows?.size ?: 0

    /**
     * rows!! is only reached after setItems, since without rows the count is 0.
     */
    override fun getItemViewType(position: Int) = delegatesManager.viewType(rows!!, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = delegatesManager.delegates[viewType].onCreateViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        delegatesManager.delegates[holder.itemViewType].onBindViewHolder(rows!!, position, holder)

    class DelegatesManager {
        internal val delegates = ArrayList<HomeItemDelegate>()

        fun addDelegate(delegate: HomeItemDelegate) {
            delegates.add(delegate)
        }

        // indexOfLast lets a later delegate win: if delegates 0 and 1 both accept a row, its type
        // is 1; if none does, require throws.
        internal fun viewType(items: List<IHomeUIItem>, position: Int) =
            delegates.indexOfLast { it.isForViewType(items, position) }.also { require(it >= 0) { "no delegate for ${items[position]}" } }

        fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        }

        fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        }
    }
}
