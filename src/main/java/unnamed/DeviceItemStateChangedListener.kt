/*
 * Colours a row's background when a drag on it starts.
 */
package unnamed

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import com.tuya.smart.familydevices.R
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener

/** Marks the row being dragged with a background of its own. */
class DeviceItemStateChangedListener(private val context: Context) : OnItemStateChangedListener {
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder, actionState: Int) {
        // Only the drag state is handled; idle after the drop and swipe states leave the
        // background as it is.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_BCBDBF))
    }
}
