/*
 * A RecyclerView whose adapter is built from an OnItemChangeListener and whose rows can be dragged
 * up and down through an ItemTouchHelper attached at construction. A drag starts on long press
 * when drag is enabled, or through startDrag. Each move tells the listener first, then the
 * adapter. Taps and long presses come from the HoldTouchHelper instances added by
 * setOnItemTouchEvent.
 */
package com.tuya.smart.homepage.device.management.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * A list whose rows come from its item change listener, and that can be dragged to reorder them
 * (when drag is enabled) and tapped or long-pressed (through HoldTouchHelper).
 */
class DragRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    /** The rows of the list and what happens when one is moved. */
    interface OnItemChangeListener {
        fun getItemCount(): Int

        fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder

        fun onBindViewHolder(holder: ViewHolder, position: Int)

        fun onItemMoved(from: Int, to: Int)
    }

    private var dragEnabled = false
    private var swipeEnabled = false
    private var changeListener: OnItemChangeListener? = null
    private val touchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        // Rows can be dragged only up and down; the swipe directions are 0, so no row can be
        // swiped.
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder) =
            makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

        override fun isLongPressDragEnabled() = dragEnabled

        override fun isItemViewSwipeEnabled() = swipeEnabled

        override fun onMove(recyclerView: RecyclerView, source: ViewHolder, target: ViewHolder): Boolean {
            // The listener moves its data before the adapter is told, so rebinding reads the new
            // order. For example, dragging row 2 over row 1 gives onItemMoved(2, 1).
            changeListener?.onItemMoved(source.adapterPosition, target.adapterPosition)
            adapter?.notifyItemMoved(source.adapterPosition, target.adapterPosition)
            return true
        }

        override fun onSwiped(viewHolder: ViewHolder, direction: Int) {}
    }).also { it.attachToRecyclerView(this) }

    /**
     * The setters return the list for chaining.
     */
    fun setDragEnabled(enabled: Boolean) = apply { dragEnabled = enabled }

    fun setSwipeEnabled(enabled: Boolean) = apply { swipeEnabled = enabled }

    /**
     * Each call adds another HoldTouchHelper, so calling it twice delivers each event twice.
     */
    fun setOnItemTouchEvent(event: HoldTouchHelper.OnItemTouchEvent) = apply { addOnItemTouchListener(HoldTouchHelper(this, event)) }

    /**
     * Works even when long-press drag is disabled; a null holder is ignored.
     */
    fun startDrag(viewHolder: ViewHolder?) {
        if (viewHolder != null) touchHelper.startDrag(viewHolder)
    }

    fun setOnItemChangeListener(listener: OnItemChangeListener) {
        changeListener = listener
        // Replaces any adapter set before.
        adapter = object : Adapter<ViewHolder>() {
            override fun getItemCount() = listener.getItemCount()

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = listener.onCreateViewHolder(parent, viewType)

            override fun onBindViewHolder(holder: ViewHolder, position: Int) = listener.onBindViewHolder(holder, position)
        }
    }
}
