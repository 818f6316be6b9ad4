/*
 * Shows plain strings as single-title rows in the shared device list item layout, with the icon
 * and subtitle hidden. Taps report the row's string to an optional listener. setItems copies the
 * given strings into the adapter's own list before a full refresh, and the RecyclerView overrides
 * delegate to the typed create and bind helpers.
 */
package com.tuya.smart.scene.condition.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.scene.R;

import java.util.ArrayList;
import java.util.List;

public class GeofenceAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * This list is owned by the adapter. setItems clears it and copies into it, so later changes
     * to the caller's list do not reach the rows.
     */
    private List<String> items = new ArrayList<>();

    public void setItems(List<String> items) {
        // Clearing before adding makes the call a full replace, so two calls with two strings each
        // leave two rows, not four.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    public GeofenceViewHolder createGeofenceViewHolder(@NonNull ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.scene_ty_device_list_item, parent, false);
        return new GeofenceViewHolder(view);
    }

    public void bindItem(@NonNull GeofenceViewHolder holder, final int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public GeofenceAdapter(Context context) {
        this.context = context;
    }

    class GeofenceViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView deviceIcon;
        private TextView titleText;
        private TextView subtitleText;

        public GeofenceViewHolder(View itemView) {
            super(itemView);
            deviceIcon = itemView.findViewById(R.id.sdv_device);
            titleText = itemView.findViewById(R.id.tv_title);
            subtitleText = itemView.findViewById(R.id.tv_subtitle);
        }

        private void bind(final String title){
            // The shared layout has an icon and a subtitle. Both are hidden here so that only the
            // title string shows.
            deviceIcon.setVisibility(View.GONE);
            titleText.setText(title);
            subtitleText.setVisibility(View.GONE);
            // The listener captures this row's string, so a recycled holder reports the value from
            // its latest bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    // With no listener set, taps are only tracked.
                    if (itemClickListener != null){
                        itemClickListener.onItemClick(title);
                    }
                }
            });
        }
    }

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener{
        void onItemClick(String item);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only GeofenceViewHolder instances are created, which the cast in onBindViewHolder relies
        // on.
        return createGeofenceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((GeofenceViewHolder) holder, position);
    }
}
