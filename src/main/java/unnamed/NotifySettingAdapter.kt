package unnamed

import com.tuya.security.base.adapter.BaseQuickAdapter
import com.tuya.security.base.adapter.BaseViewHolder
import com.tuya.smart.uispecs.component.SwitchButton
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.bean.NotifySettingItemBean
import com.tuya.smrat.protection.listeners.ITuyaSwitchOnListener

/**
 * The notification channels: each with its switch and its settings link. A tap on the switch
 * tells the listener onSwitchSuccess when the channel was on, onSwitchFailed when it was off.
 */
class NotifySettingAdapter(data: ArrayList<NotifySettingItemBean>) :
    BaseQuickAdapter<NotifySettingItemBean, BaseViewHolder>(R.layout.protection_item_notify_setting, data) {
    private var listener: ITuyaSwitchOnListener? = null

    fun setSwitchOnListener(listener: ITuyaSwitchOnListener) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: NotifySettingItemBean) {
        helper.setText(R.id.notify_item_title, item.title).setText(R.id.notify_item_config, item.config)
            .addOnClickListener(R.id.notify_item_config)
        helper.getView<SwitchButton>(R.id.notify_item_switch).apply {
            setCheckedNoEvent(item.status == 1)
            setOnClickListener {
                val position = helper.adapterPosition - headerLayoutCount
                if (item.status == 1) listener?.onSwitchSuccess(position) else listener?.onSwitchFailed(position)
            }
        }
    }
}
