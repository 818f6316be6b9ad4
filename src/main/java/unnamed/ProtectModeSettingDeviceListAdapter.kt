package unnamed

import android.widget.CheckBox
import com.tuya.security.base.adapter.BaseQuickAdapter
import com.tuya.security.base.adapter.BaseViewHolder
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.bean.ModeSettingDeviceTypeBean

/** A mode's gateways and sub-devices, each with whether the mode arms it; fixed ones are greyed. */
class ProtectModeSettingDeviceListAdapter(data: ArrayList<ModeSettingDeviceTypeBean>) :
    BaseQuickAdapter<ModeSettingDeviceTypeBean, BaseViewHolder>(R.layout.protection_item_mode_device, data) {
    override fun convert(helper: BaseViewHolder, item: ModeSettingDeviceTypeBean) {
        helper.setText(R.id.mode_device_name, (if (item.itemType == ModeSettingDeviceTypeBean.middleType) "    " else "") + item.deviceName)
        helper.getView<CheckBox>(R.id.mode_device_check).apply {
            isChecked = item.isCheck
            isEnabled = !item.isFixed
        }
    }
}
