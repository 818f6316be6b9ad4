package unnamed

import com.tuya.security.base.adapter.BaseQuickAdapter
import com.tuya.security.base.adapter.BaseViewHolder
import com.tuya.security.base.adapter.entity.MultiItemEntity
import com.tuya.smart.uispecs.component.SwitchButton
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.bean.PushConfigExtBean
import com.tuya.smrat.protection.bean.PushSwitchExtBean
import com.tuya.smrat.protection.listeners.ITuyaSwitchOnListener

/**
 * A channel's switch groups: each group's name with its reset link, then its switches. A tap on a
 * switch tells the listener onSwitchSuccess when it was on, onSwitchFailed when it was off.
 */
class PushConfigAdapter(data: ArrayList<MultiItemEntity>) : BaseQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * Null until set. A tap before then calls nothing.
     */
    private var listener: ITuyaSwitchOnListener? = null

    fun setSwitchOnListener(listener: ITuyaSwitchOnListener) {
        this.listener = listener
    }

    /**
     * The item's itemType picks the layout: 1 is a group header, any other value a switch row.
     */
    override fun getDefItemViewType(position: Int) = mData[position].itemType

    override fun getLayoutId(viewType: Int) =
        if (viewType == 1) R.layout.protection_item_push_config_group else R.layout.protection_item_notify_setting

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        if (item is PushConfigExtBean) {
            helper.setText(R.id.push_config_group_name, item.name).addOnClickListener(R.id.push_config_header_reset_tv)
        } else if (item is PushSwitchExtBean) {
            // Cleared on each bind so a reused row shows no earlier text.
            helper.setText(R.id.notify_item_title, item.name).setText(R.id.notify_item_config, "")
            helper.getView<SwitchButton>(R.id.notify_item_switch).apply {
                // Sets the state without firing the change event, so binding does not count as a
                // tap.
                setCheckedNoEvent(item.value == 1)
                setOnClickListener {
                    // Read at tap time, since the row may have moved, and counted from the first
                    // data row past any headers.
                    val position = helper.adapterPosition - headerLayoutCount
                    // The callback reports the value as bound, before the tap. This adapter never
                    // changes item.value itself.
                    if (item.value == 1) listener?.onSwitchSuccess(position) else listener?.onSwitchFailed(position)
                }
            }
        }
    }
}
