package unnamed

import com.tuya.security.base.adapter.BaseQuickAdapter
import com.tuya.security.base.adapter.BaseViewHolder
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.bean.RecordingEventBean

/** The sensors by room: a room's name, then its sensors with whether cameras record for them. */
class RecordingEventAdapter(data: ArrayList<RecordingEventBean>) :
    BaseQuickAdapter<RecordingEventBean, BaseViewHolder>(R.layout.protection_item_device, data) {
    override fun convert(helper: BaseViewHolder, item: RecordingEventBean) {
        val context = helper.itemView.context
        // Each item type fills the name and tip: a room header, a sensor with its link state, a
        // tip row, or blanks.
        val (name, tip) = when (item.itemType) {
            // A room missing from the current home's room list shows as ungrouped.
            RecordingEventBean.topType -> (TuyaHomeSdk.getDataInstance().getHomeRoomList(CurrentHome.getHomeId()).firstOrNull { it.roomId == item.roomId }?.name
                ?: context.getString(R.string.home_security_ungrouped_device)) to ""
            // Four leading spaces indent a sensor under its room. The + binds before "to", so only
            // the name is indented.
            RecordingEventBean.middleType -> "    " + item.deviceName to context.getString(if (item.isLinked) R.string.hs_recording_linked else R.string.hs_recording_not_linked)
            RecordingEventBean.topTypeTip -> context.getString(R.string.hs_event_record_tip) to ""
            else -> "" to ""
        }
        helper.setText(R.id.protection_device_name, name).setText(R.id.protection_device_tip, tip)
    }
}
