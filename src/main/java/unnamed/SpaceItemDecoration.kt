package unnamed

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/** A space of [space] pixels around each row or card; 6 dp when made from a context. */
class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    constructor(context: Context) : this(DensityUtils.dp2px(context, 6f))

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every side gets the full space, so two neighbours sit 2 × space apart: 12 dp when made
        // from a context.
        outRect.set(space, space, space, space)
    }
}
