/*
 * Holds one flat list for the grid and replaces it whole in setData. Each card shows the item's
 * name and reports two kinds of tap to the listener: a tap on the card gives its position and
 * item, and a tap on its create button gives the item alone. The view tracker logs both clicks
 * before the listener hears of them.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.scene.R
import com.tuya.smart.scene.base.bean.SmartSceneBean
import com.tuya.smart.scene.main.adapter.delegate.OnCreateByTemplateItemListener

/** The wizard's drawer: the cloud's templates and the home's scenes to start from, two cards a row. */
class TemplateSceneAdapter(private val context: Context, private val listener: OnCreateByTemplateItemListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<SmartSceneBean> = emptyList()

    fun setData(scenes: List<SmartSceneBean>, templates: List<SmartSceneBean>) {
        // setData takes the scenes first, but the list puts the templates before them. For
        // example, 2 templates and 3 scenes give templates at positions 0–1 and scenes at 2–4.
        items = templates + scenes
        notifyDataSetChanged()
    }

    /**
     * Every card takes one span, so a grid with two spans shows two cards a row.
     */
    fun getSpanSizeLookup(): GridLayoutManager.SpanSizeLookup = GridLayoutManager.DefaultSpanSizeLookup()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.scene_item_template, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.name
        holder.itemView.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            listener.onItemClick(position, item)
        }
        holder.itemView.findViewById<View>(R.id.tv_create).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            listener.onCreateClick(item)
        }
    }
}
