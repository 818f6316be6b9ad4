/*
 * Binds a list of alarm beans to rows that show an icon loaded from the bean's url and the entity
 * name, and reports row taps through an optional listener. setAlarmList swaps the backing list and
 * refreshes everything. The RecyclerView overrides delegate to createAlarmViewHolder and bindItem.
 */
package com.tuya.smart.scene.condition.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.scene.R;
import com.tuya.smart.tysecurity.bean.AlarmListBean;

import java.util.ArrayList;

public class AlarmAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty so that getItemCount is 0 before any list is set. setAlarmList then replaces
     * this reference with the caller's list.
     */
    private ArrayList<AlarmListBean> alarms = new ArrayList<>();
    private Context context;

    public AlarmAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListen onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * May stay null. Clicks are then ignored.
     */
    private OnItemClickListen onItemClickListener;

    @Override
    public int getItemCount() {
        return alarms.size();
    }

    @NonNull
    public AlarmViewHolder createAlarmViewHolder(@NonNull ViewGroup parent, int viewType){
        return new AlarmViewHolder(
                LayoutInflater.from(context).inflate(R.layout.scene_recycle_item_alarm, parent, false)
        );
    }

    /**
     * The click listener is set again on every bind because holders are recycled across positions.
     */
    public void bindItem(@NonNull AlarmViewHolder holder, final int position) {
        final AlarmListBean bean = alarms.get(position);
        holder.icon.setImageURI(Uri.parse(bean.getUrl()));
        holder.title.setText(bean.getEntityName());
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (onItemClickListener != null){
                    // The bean is looked up by the position captured at bind time, in whichever
                    // list is current when the click happens.
                    onItemClickListener.onItemClick(alarms.get(position));
                }
            }
        });
    }

    public void setAlarmList(ArrayList<AlarmListBean> alarms) {
        // The list is stored by reference rather than copied, so the caller and the adapter share
        // it.
        this.alarms = alarms;
        notifyDataSetChanged();
    }

    public interface OnItemClickListen {
        void onItemClick(AlarmListBean bean);
    }

    class AlarmViewHolder extends RecyclerView.ViewHolder{

        private SimpleDraweeView icon;
        private TextView title;
        private ConstraintLayout itemLayout;

        public AlarmViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.sdv_icon);
            title = itemView.findViewById(R.id.tv_title);
            itemLayout = itemView.findViewById(R.id.cl_item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder is an AlarmViewHolder, which makes the cast in onBindViewHolder hold.
        return createAlarmViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((AlarmViewHolder) holder, position);
    }
}
