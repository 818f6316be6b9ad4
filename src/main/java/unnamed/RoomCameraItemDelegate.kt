package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.tuya.smart.homepage.view.bean.HomeItemUIBean
import com.tuya.smart.homepage.view.style3.R
import com.tuya.smart.homepage.view.style3.adapter.DeviceListFewRoomStyleAdapter

/** The row of one camera in its room: a tap opens it, its settings button its settings. */
class RoomCameraItemDelegate(
    inflater: LayoutInflater, context: Context, recyclerView: RecyclerView?,
    private val listener: DeviceListFewRoomStyleAdapter.OnCameraClick?, private val devId: String
) : HomeDelegateFactory.RowDelegate(inflater, R.layout.homepage_item_device, { it is HomeItemUIBean && it.id == devId }) {
    // Matches only the item whose id equals devId, so each camera row needs its own delegate.
    init {
        bind { view, item ->
            HomeDelegateFactory.bindDevice(view, item as HomeItemUIBean)
            // Read at tap time, not at bind, so it follows the row as the list changes. It is
            // NO_POSITION when there is no list or the row is gone.
            val position = { recyclerView?.getChildAdapterPosition(view) ?: RecyclerView.NO_POSITION }
            view.setOnClickListener { listener?.onCameraClick(position()) }
            // Set on every bind so camera rows always show the settings button.
            view.findViewById<View>(R.id.dev_settings_box).visibility = View.VISIBLE
            view.findViewById<View>(R.id.iv_dev_settings).apply {
                setOnClickListener { listener?.onCameraSettingsClick(position()) }
            }
        }
    }
}
