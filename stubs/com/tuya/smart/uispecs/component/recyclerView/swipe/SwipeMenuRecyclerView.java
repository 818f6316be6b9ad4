// Stand-in for the vendor UI library's list with long-press drag and swipe menus: rows are dragged
// with the support library's ItemTouchHelper and each move is handed to the OnItemMoveListener; a
// row's right menu opens as a choice of its buttons. Header views go before the adapter's rows, and
// the list's positions count them.
package com.tuya.smart.uispecs.component.recyclerView.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;

public class SwipeMenuRecyclerView extends RecyclerView {
    private OnItemMoveListener onItemMoveListener;
    private OnItemStateChangedListener onItemStateChangedListener;
    private SwipeMenuCreator swipeMenuCreator;
    private SwipeMenuItemClickListener swipeMenuItemClickListener;
    private boolean longPressDragEnabled;
    private boolean itemViewSwipeEnabled;
    private final java.util.List<View> headers = new java.util.ArrayList<>();

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                // Only up and down drags are allowed, with no swipe direction, so
                // setItemViewSwipeEnabled(true) lets no row be swiped in this stub; the library's
                // default callback also allows left and right swipes on a vertical list.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return longPressDragEnabled;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return itemViewSwipeEnabled;
            }

            @Override
            public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
                if (onItemStateChangedListener != null && viewHolder != null) onItemStateChangedListener.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder source, ViewHolder target) {
                return onItemMoveListener != null && onItemMoveListener.onItemMove(source, target);
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
                if (onItemMoveListener != null) onItemMoveListener.onItemDismiss(viewHolder);
            }
        }).attachToRecyclerView(this);
    }

    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        onItemMoveListener = listener;
    }

    public void setItemViewSwipeEnabled(boolean enabled) {
        itemViewSwipeEnabled = enabled;
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        onItemStateChangedListener = listener;
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        swipeMenuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        swipeMenuItemClickListener = listener;
    }

    /** Puts the view before the rows: the adapter set is wrapped once, so that it shows the headers first. */
    @SuppressWarnings("unchecked")
    public void addHeaderView(View header) {
        headers.add(header);
        final Adapter rows = getAdapter();
        // Only the first header wraps the adapter, so in this stub headers added while no adapter
        // is set are kept but never shown; the library wraps whichever adapter is set later.
        if (headers.size() > 1 || rows == null) return;
        rows.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }
        });
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public int getItemCount() {
                return headers.size() + rows.getItemCount();
            }

            @Override
            public int getItemViewType(int position) {
                return position < headers.size() ? -1 - position : rows.getItemViewType(position - headers.size());
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return viewType < 0 ? new ViewHolder(headers.get(-1 - viewType)) { } : rows.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                if (position >= headers.size()) rows.onBindViewHolder(holder, position - headers.size());
            }
        });
    }

    /** Opens a row's right menu: its buttons to choose from. */
    public void smoothOpenRightMenu(final int position) {
        // The library slides the row open to show its right menu, but this stub lists the menu's
        // button texts in a dialog. A choice reaches the click listener with the row's position
        // minus the headers, and a callback that dismisses the dialog.
        if (swipeMenuCreator == null) return;
        SwipeMenu right = new SwipeMenu();
        swipeMenuCreator.onCreateMenu(new SwipeMenu(), right, getAdapter().getItemViewType(position));
        String[] texts = new String[right.getItems().size()];
        for (int i = 0; i < texts.length; i++) texts[i] = right.getItems().get(i).getText();
        final android.app.Dialog[] menu = new android.app.Dialog[1];
        menu[0] = new android.support.v7.app.AlertDialog.Builder(getContext()).setItems(texts, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, final int which) {
                if (swipeMenuItemClickListener != null) swipeMenuItemClickListener.onItemClick(new unnamed.SwipeMenuBridge(position - headers.size(), which, new kotlin.jvm.functions.Function0<kotlin.Unit>() {
                    @Override
                    public kotlin.Unit invoke() {
                        menu[0].dismiss();
                        return kotlin.Unit.INSTANCE;
                    }
                }));
            }
        }).show();
    }
}
