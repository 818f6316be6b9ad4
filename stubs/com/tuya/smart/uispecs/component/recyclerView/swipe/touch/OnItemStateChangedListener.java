// Stand-in for the vendor UI library's drag state listener: 0 idle, 1 swiping, 2 dragging.
package com.tuya.smart.uispecs.component.recyclerView.swipe.touch;

import android.support.v7.widget.RecyclerView;

public interface OnItemStateChangedListener {
    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
