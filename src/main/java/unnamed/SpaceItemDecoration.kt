package unnamed

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/** A small space around each card of a grid. */
class SpaceItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val space = DensityUtils.dp2px(context, 6f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
