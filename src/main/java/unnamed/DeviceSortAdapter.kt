/*
 * Lists devices with their room for reordering by drag. setData replaces the whole list and
 * redraws every row.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.tuya.smart.familydevices.R
import com.tuya.smart.familydevices.bean.DeviceRoomBean
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView
import android.support.v7.widget.RecyclerView

/** The devices to order: name and room; a long press on a row drags it. */
class DeviceSortAdapter(recyclerView: SwipeMenuRecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var devices: List<DeviceRoomBean> = emptyList()

    init {
        // Long-press drag is switched on for the recycler view handed in, once for each adapter
        // made.
        recyclerView.setLongPressDragEnabled(true)
    }

    fun setData(devices: List<DeviceRoomBean>) {
        // The list is kept as given; later changes to it appear only after another notify.
        this.devices = devices
        notifyDataSetChanged()
    }

    override fun getItemCount() = devices.size

    /**
     * A plain holder; its views are looked up again on each bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.family_item_device_sort, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.family_device_name).text = devices[position].name
        holder.itemView.findViewById<TextView>(R.id.family_device_room).text = devices[position].roomName
    }
}
