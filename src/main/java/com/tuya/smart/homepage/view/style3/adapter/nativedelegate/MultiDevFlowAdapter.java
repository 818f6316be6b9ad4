/*
 * Shows HomeItemUIBean entries from the inherited items list as half-screen-width tiles in a flow
 * layout, and sends taps on three parts of each tile to three optional listeners.
 * onCreateViewHolder inflates a tile. The holder caches the tile's child views and fixes its
 * width. onBindViewHolder casts the holder, passes the item to setData, then attaches new click
 * handlers that capture that item. Each handler reads the listener field when the click happens,
 * so a listener set after binding still gets later clicks, and a null field means the click
 * reaches only the tracker.
 */
package com.tuya.smart.homepage.view.style3.adapter.nativedelegate;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.style3.R;
import com.tuya.smart.uispecs.component.flowLayout.FlowAdapter;

import unnamed.DensityUtils;
import unnamed.MicroContextHolder;
import unnamed.ViewDimens;
import unnamed.ViewUtils;

public class MultiDevFlowAdapter extends FlowAdapter {

    /**
     * Read once when the class loads, from the context held by MicroContextHolder, so that context
     * must exist before first use; a later change of screen width is not seen by this static final
     * field.
     */
    private static final int screenWidth = DensityUtils.getScreenWidth(MicroContextHolder.getContext());
    /**
     * 40dp in pixels, subtracted from the screen width before halving so that two tiles and their
     * gaps share one row.
     */
    private static final int itemSpacing = DensityUtils.dp2px(MicroContextHolder.getContext(), 40.0F);

    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    private OnSwitchClickListener switchClickListener;
    private OnShowUsefulToolsListener usefulToolsListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnSwitchClickListener(OnSwitchClickListener listener) {
        switchClickListener = listener;
    }

    public void setOnShowUsefulToolsListener(OnShowUsefulToolsListener listener) {
        usefulToolsListener = listener;
    }

    @Override
    public void onBindViewHolder(FlowAdapter.ViewHolder holder, int position) {
        // The cast expects every holder to come from onCreateViewHolder of this adapter; any other
        // holder type throws ClassCastException.
        bindViewHolder((MultiDevViewHolder) holder, position);
    }

    @Override
    public FlowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    /**
     * The inflater is taken from the parent's context for the first view holder.
     */
    public MultiDevViewHolder createViewHolder(ViewGroup parent) {
        // The inflater is kept for all later holders, even if a later parent has a different
        // context.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // The parent is passed so the tile's root layout params are built for it, while
        // attachToRoot false leaves adding the view to the flow layout.
        View view = inflater.inflate(R.layout.homepage_style3_flow_item_dev_mult, parent,
                false);
        return new MultiDevViewHolder(view);
    }

    public void bindViewHolder(MultiDevViewHolder holder, int position) {
        // The cast expects every entry in the inherited items list to be a HomeItemUIBean.
        final HomeItemUIBean item = (HomeItemUIBean) items.get(position);
        holder.setData(item);
        // Handlers are replaced on every bind, so a reused holder reports the item it was last
        // bound to rather than an earlier one; each handler reports the click to ViewTrackerAgent
        // before forwarding it.
        holder.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                if (switchClickListener != null) {
                    switchClickListener.onSwitchClick(item);
                }
            }
        });
        holder.funcIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                if (usefulToolsListener != null) {
                    usefulToolsListener.onShowUsefulTools(item);
                }
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
    }

    /**
     * Holds one tile's views; the width is set once here, and the per-item state is set in bind.
     */
    static final class MultiDevViewHolder extends FlowAdapter.ViewHolder<HomeItemUIBean> {
        private TextView nameView;
        private TextView statusView;
        private ImageView iconView;
        private ImageView groupIconView;
        private ImageView funcIconView;
        private ImageView switchView;
        private RelativeLayout itemLayout;

        private MultiDevViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_dev_name);
            statusView = itemView.findViewById(R.id.tv_dev_status);
            iconView = itemView.findViewById(R.id.iv_dev_icon);
            groupIconView = itemView.findViewById(R.id.iv_group_icon);
            funcIconView = itemView.findViewById(R.id.iv_func_icon);
            switchView = itemView.findViewById(R.id.iv_dev_switch);
            itemLayout = itemView.findViewById(R.id.rl_multi_item);

            ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
            // For example, with a 1080 px screen at density 3, 40dp is 120 px and each tile is
            // (1080 - 120) / 2 = 480 px wide; this assumes rl_multi_item already has layout params
            // from the inflated layout.
            params.width = (screenWidth - itemSpacing) / 2;
            itemLayout.setLayoutParams(params);
        }

        @Override
        protected void bind(HomeItemUIBean item) {
            // Both badges are set explicitly either way because a reused holder may still show the
            // previous item's badges.
            if (item.isGroup()) {
                ViewUtils.show(groupIconView);
            } else {
                ViewUtils.hide(groupIconView);
            }
            if (item.hasSubItems()) {
                ViewUtils.show(funcIconView);
            } else {
                ViewUtils.hide(funcIconView);
            }
            // The bordered, padded status look applies only when the strong-tip flag is set and
            // there is tip text, so an empty tip never draws an empty box; the else branch clears
            // padding and background left by an earlier item.
            if (item.getItemMap().isStrongTipBg() && !TextUtils.isEmpty(item.getStatusTip())){
                statusView.setPadding(ViewDimens.padding,0,ViewDimens.padding,0);
                statusView.setBackgroundResource(R.drawable.homepage_bg_border);
            } else {
                statusView.setPadding(0,0,0,0);
                statusView.setBackground(null);
            }
            nameView.setText(item.getTitle());
            statusView.setText(item.getStatusTip());
            // Only a null URL falls back to the default icon; any other string is parsed as a URI.
            if (item.getIconUrl() == null) {
                iconView.setImageResource(R.drawable.homepage_dev_default_icon);
            } else {
                Uri iconUri = Uri.parse(item.getIconUrl());
                iconView.setImageURI(iconUri);
            }

            // the switch and tool icons are hidden in this style whatever the state
            switchView.setVisibility(item.getSwitchStatus() != 0 && !item.isGroup() && item.isOnline()
                    ? View.GONE : View.GONE);
            // The "on" image needs switch status exactly 1 and the device online; any other
            // status, or offline, gives the "off" image.
            switchView.setImageResource(item.getSwitchStatus() == 1 && item.isOnline()
                    ? R.drawable.homepage_style3_multi_item_on : R.drawable.homepage_style3_multi_item_off);
            funcIconView.setVisibility(item.hasSubItems() && !item.isGroup() && item.isOnline()
                    ? View.GONE : View.GONE);
        }
    }

    /**
     * Receives the bound item when its switch image is tapped.
     */
    public interface OnSwitchClickListener {
        void onSwitchClick(HomeItemUIBean item);
    }

    /**
     * Receives the bound item when its function icon is tapped.
     */
    public interface OnShowUsefulToolsListener {
        void onShowUsefulTools(HomeItemUIBean item);
    }

    /**
     * Receives the bound item when the tile body is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(HomeItemUIBean item);
    }
}
