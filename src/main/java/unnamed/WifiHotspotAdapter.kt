/*
 * Every row uses the platform's one-line layout. Positions below the hotspot count show a hotspot,
 * and the one extra position shows the settings row. Only one listener is held, so a later call to
 * setOnItemClickListener replaces it.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.tuya.smart.deviceconfig.R

/** The hotspots heard, name and signal, then a last row for the phone's Wi-Fi settings; a tap gives the row's position. */
class WifiHotspotAdapter(private val hotspots: List<WifiHotspot>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: ((Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount() = hotspots.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val text = holder.itemView.findViewById<TextView>(android.R.id.text1)
        // getOrNull gives null past the end of the list, so the extra row takes the elvis branch.
        // For example, with 2 hotspots, position 2 shows the settings text.
        text.text = hotspots.getOrNull(position)?.let { text.context.getString(R.string.config_hotspot_row, it.ssid, it.level) }
            ?: text.context.getString(R.string.config_hotspot_more)
        // adapterPosition is read at tap time, so it stays correct if rows move after binding.
        holder.itemView.setOnClickListener { listener?.invoke(holder.adapterPosition) }
    }
}
