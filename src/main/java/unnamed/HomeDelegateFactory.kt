/*
 * Builds the row delegates of the home list. Each is a RowDelegate that claims items by its test
 * and fills the inflated layout through the binder given to bind. A delegate that is never given a
 * binder leaves its layout as inflated.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tuya.android.mist.api.Env
import com.tuya.smart.homepage.view.base.bean.HomeUIEmpty
import com.tuya.smart.homepage.view.base.bean.HomeUILastTip
import com.tuya.smart.homepage.view.base.bean.HomeUIRoomName
import com.tuya.smart.homepage.view.bean.HomeItemUIBean
import com.tuya.smart.homepage.view.bean.HomeItemUIStyle2Bean
import com.tuya.smart.homepage.view.bean.IHomeUIItem
import com.tuya.smart.homepage.view.style3.R
import com.tuya.smart.homepage.view.style3.adapter.DeviceListFewRoomStyleAdapter

/** The delegates of the home device list: room headers, device rows, group ends, the empty-rooms row, the empty list. */
object HomeDelegateFactory {
    /**
     * Returns five delegates in a fixed order. Three of them inflate homepage_item_room_name and
     * cast its root to TextView, so that layout's root must be a TextView. A HomeItemUIBean with
     * cameraType 1 matches none of the five. For the empty-rooms row, an empty room list gives an
     * empty text. Otherwise the room names are joined with ", ", with null names as empty, so
     * rooms A and B give the string with "A, B".
     */
    @JvmStatic
    fun createDeviceDelegates(
        context: Context, inflater: LayoutInflater, env: Env, recyclerView: RecyclerView,
        listener: DeviceListFewRoomStyleAdapter.OnCameraClick?
    ): List<HomeItemDelegate> = listOf(
        RowDelegate(inflater, R.layout.homepage_item_room_name) { it is HomeUIRoomName }.bind { view, item ->
            (view as TextView).text = (item as HomeUIRoomName).name
        },
        RowDelegate(inflater, R.layout.homepage_item_device) { it is HomeItemUIBean && it.cameraType != 1 }.bind { view, item ->
            bindDevice(view, item as HomeItemUIBean)
        },
        RowDelegate(inflater, R.layout.homepage_item_last_tip) { it is HomeUILastTip },
        RowDelegate(inflater, R.layout.homepage_item_room_name) { it is HomeItemUIStyle2Bean }.bind { view, item ->
            val rooms = (item as HomeItemUIStyle2Bean).roomUIBeans
            (view as TextView).text = if (rooms.isEmpty()) "" else context.getString(R.string.home_security_empty_rooms, rooms.joinToString { it.name.orEmpty() })
        },
        RowDelegate(inflater, R.layout.homepage_item_room_name) { it is HomeUIEmpty }.bind { view, _ ->
            (view as TextView).setText(R.string.home_security_no_device)
        }
    )

    /**
     * Fills only title and statusTip, so the row layout must contain tv_dev_name and
     * tv_dev_status.
     */
    fun bindDevice(view: View, item: HomeItemUIBean) {
        view.findViewById<TextView>(R.id.tv_dev_name).text = item.title
        view.findViewById<TextView>(R.id.tv_dev_status).text = item.statusTip
    }

    /** A delegate for the rows [takes] accepts, drawn from [layout] and filled by its binder. */
    open class RowDelegate(
        private val inflater: LayoutInflater, private val layout: Int, private val takes: (IHomeUIItem) -> Boolean
    ) : HomeItemDelegate() {
        /**
         * Defaults to doing nothing, so a delegate never given a binder, like the last-tip row,
         * shows its layout unchanged.
         */
        private var binder: (View, IHomeUIItem) -> Unit = { _, _ -> }

        /**
         * Returns the same delegate, so the call can be chained right after the constructor inside
         * listOf.
         */
        fun bind(binder: (View, IHomeUIItem) -> Unit) = apply { this.binder = binder }

        /**
         * Only the item at position is tested; the rest of the list is ignored.
         */
        override fun isForViewType(items: List<IHomeUIItem>, position: Int) = takes(items[position])

        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {}

        override fun onBindViewHolder(items: List<IHomeUIItem>, position: Int, holder: RecyclerView.ViewHolder) =
            binder(holder.itemView, items[position])
    }
}
