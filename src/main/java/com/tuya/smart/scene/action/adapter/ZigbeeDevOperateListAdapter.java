/*
 * Shows a single-choice list of OperateBean rows in a RecyclerView. The adapter keeps its own
 * list, which setOperates fills. Each row's root view carries its bean as a tag, and one shared
 * click handler reads that tag. The handler marks the clicked bean as the chosen one, redraws
 * every row and then reports the bean to the optional OnItemClickListener. Binding turns each
 * bean's chosen, virtual and location-mode values into checkbox, subtitle and divider visibility.
 */
package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;
import java.util.List;

public class ZigbeeDevOperateListAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;


    /**
     * setOperates replaces this list's contents, but the beans are shared with the caller, so the
     * choose flags set on click also change the caller's beans.
     */
    private List<OperateBean> operates = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(OperateBean operateBean);
    }

    private OnItemClickListener itemClickListener;

    /**
     * Set to the clicked bean on each click, and to the chosen bean whenever one is bound.
     */
    private OperateBean selectedBean;

    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewTrackerAgent.onClick(v);
            // The tag is the bean placed by bindOperate. Every bean in the list equal to it is
            // marked chosen and all others are cleared, so only one row stays checked when no two
            // beans are equal.
            selectedBean = (OperateBean) v.getTag();
            for (OperateBean bean : operates) {
                if (bean.equals(selectedBean)) {
                    bean.setChoose(true);
                } else {
                    bean.setChoose(false);
                }
            }
            // A full refresh is needed because the previously checked row may be anywhere in the
            // list and must be unchecked as well.
            notifyDataSetChanged();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(selectedBean);
            }
        }
    };

    public ZigbeeDevOperateListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }


    public void setOperates(List<OperateBean> operates) {
        // Clearing first makes this a replacement, not an append; passing null makes addAll throw
        // after the list has already been cleared.
        this.operates.clear();
        this.operates.addAll(operates);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class OperateViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View rootView;
        private CheckBoxWithAnim checkBox;

        private View menuDividerStart;
        private View menuDividerMid;


        private TextView subTitleView;

        public OperateViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            this.rootView = itemView;
            this.rootView.setOnClickListener(listener);
            titleView = itemView.findViewById(R.id.tv_title);
            checkBox = itemView.findViewById(R.id.checkbox);
            // The box is not clickable, so a tap reaches the row's listener and selection goes
            // through the shared handler.
            checkBox.setClickable(false);

            menuDividerStart = itemView.findViewById(R.id.menu_list_divider_start);
            menuDividerMid = itemView.findViewById(R.id.menu_list_divider_mid);
            subTitleView = itemView.findViewById(R.id.sub_title);

        }

        public void bindOperate(OperateBean operateBean) {
            // The click handler reads this tag back, so it must be set on every bind, since
            // holders are reused for other positions.
            rootView.setTag(operateBean);
            titleView.setText(operateBean.getTitle());
            if (operateBean.isChoose()) {
                selectedBean = operateBean;
                checkBox.setChecked(true, true);
            } else {
                checkBox.setChecked(false);
            }

            if (operateBean.isVirtualOperate()) {
                checkBox.setVisibility(View.GONE);
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(operateBean.getVirtualValue());
            } else {
                checkBox.setVisibility(View.VISIBLE);
                subTitleView.setVisibility(View.GONE);
                // Clearing the text stops a reused holder from keeping the value of an earlier
                // virtual bean.
                subTitleView.setText("");
            }

            // Mode 0 shows the start divider and mode 1 the middle one. Any other mode changes
            // neither, so a reused holder keeps the dividers of its earlier bean.
            switch (operateBean.getLocationMode()) {
                case 0:
                    menuDividerStart.setVisibility(View.VISIBLE);
                    menuDividerMid.setVisibility(View.GONE);
                    break;
                case 1:
                    menuDividerStart.setVisibility(View.GONE);
                    menuDividerMid.setVisibility(View.VISIBLE);
                    break;

            }


        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((OperateViewHolder) holder, position);
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public OperateViewHolder createItemViewHolder(ViewGroup parent,
                                                  int viewType) {
        return new OperateViewHolder(inflater.inflate(R.layout.scene_operate_list_item, parent, false), itemClickHandler);
    }

    public void bindItemViewHolder(OperateViewHolder holder, int position) {
        holder.bindOperate(operates.get(position));
    }

    @Override
    public int getItemCount() {
        return operates.size();
    }


}
