/*
 * Acts as the adapter for the drag-enabled batch list. Rows are inflated from one layout and bound
 * by position to the devices list passed in, shown checked when the item's tag is true.
 * onItemMoved swaps entries in that same list, so anyone holding it sees the dragged order.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.tuya.smart.homepage.device.management.R
import com.tuya.smart.homepage.device.management.widget.DragRecyclerView
import com.tuya.smart.homepage.view.bean.HomeItemUIBean
import java.util.Collections

/** The batch screen's rows: each device with whether it is selected; a dragged row moves in the list. */
class DeviceBatchItemChangeListener(private val context: Context, private val viewType: Int, private val devices: MutableList<HomeItemUIBean>) :
    DragRecyclerView.OnItemChangeListener {
    override fun getItemCount() = devices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.homepage_item_batch_device, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val device = devices[position]
        holder.itemView.findViewById<TextView>(R.id.batch_device_name).text = device.title
        // Only a tag equal to true checks the box; a null or non-Boolean tag shows unchecked.
        holder.itemView.findViewById<CheckBox>(R.id.batch_device_check).isChecked = device.tag == true
    }

    /**
     * Swaps the two entries in the caller's own list: a move from 1 to 2 turns a, b, c into a, c,
     * b.
     */
    override fun onItemMoved(from: Int, to: Int) = Collections.swap(devices, from, to)
}
