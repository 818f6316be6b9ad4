/*
 * Binds a fixed list of third-level categories to config_item_free_device rows, putting the icon
 * URI into a SimpleDraweeView and the name into a TextView. The single listener set by
 * setOnItemClickListener gets the tapped row's adapter position; with no listener, taps do
 * nothing.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean

/** The sub-device kinds: icon and name; a tap gives the row's position. */
class HelpCategoryAdapter(private val categories: List<CategoryLevelThirdBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: ((Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount() = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.config_item_free_device, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<SimpleDraweeView>(R.id.config_scan_img).setImageURI(categories[position].icon)
        holder.itemView.findViewById<TextView>(R.id.tv_config_scan_name).text = categories[position].name
        // adapterPosition is read at tap time rather than bind time, so it follows the row's
        // current place and can be NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener { listener?.invoke(holder.adapterPosition) }
    }
}
