/*
 * Lists DeviceBeans as rows with the device icon and name in the shared device list item layout,
 * and passes the tapped bean to an optional listener. setDevices copies the beans into the
 * adapter's own list and refreshes all rows. The RecyclerView overrides delegate to
 * createZigbeeDevViewHolder and bindItem, which forwards the bean at the position to the holder's
 * bind.
 */
package com.tuya.smart.scene.condition.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.scene.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class ZigbeeDevAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Owned by the adapter. It is refilled by copy in setDevices and starts empty, so the count is
     * 0 until the first call.
     */
    private List<DeviceBean> devices = new ArrayList<>();

    public void setDevices(List<DeviceBean> deviceBeans) {
        // Clearing first makes each call replace the rows rather than append to them.
        devices.clear();
        devices.addAll(deviceBeans);
        notifyDataSetChanged();
    }

    @NonNull
    public ZigbeeDevViewHolder createZigbeeDevViewHolder(@NonNull ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.scene_ty_device_list_item, parent, false);
        return new ZigbeeDevViewHolder(view);
    }

    public void bindItem(@NonNull ZigbeeDevViewHolder holder, final int position) {
        holder.bind(devices.get(position));
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public ZigbeeDevAdapter(Context context) {
        this.context = context;
    }

    class ZigbeeDevViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView deviceIcon;
        private TextView titleText;
        private TextView subtitleText;

        public ZigbeeDevViewHolder(View itemView) {
            super(itemView);
            deviceIcon = itemView.findViewById(R.id.sdv_device);
            titleText = itemView.findViewById(R.id.tv_title);
            subtitleText = itemView.findViewById(R.id.tv_subtitle);
        }

        /**
         * A null bean leaves every view and listener from the holder's previous bind in place.
         */
        private void bind(final DeviceBean device){
            if (device != null) {
                // An empty url clears the icon, so a recycled view does not keep its previous
                // image.
                if (!TextUtils.isEmpty(device.getIconUrl())) {
                    deviceIcon.setImageURI(device.getIconUrl());
                } else {
                    deviceIcon.setImageURI((android.net.Uri) null);
                }
                titleText.setText(device.getName());
                // The subtitle is always hidden, so each row shows only the icon and the name.
                subtitleText.setVisibility(View.GONE);
                // The bean captured here is the one passed to the listener, not a lookup by
                // position at click time.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewTrackerAgent.onClick(v);
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(device);
                        }
                    }
                });
            }
        }
    }

    /**
     * Null until set, and then taps are only tracked.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener{
        void onItemClick(DeviceBean item);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Always builds a ZigbeeDevViewHolder, which keeps the cast in onBindViewHolder valid.
        return createZigbeeDevViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ZigbeeDevViewHolder) holder, position);
    }
}
