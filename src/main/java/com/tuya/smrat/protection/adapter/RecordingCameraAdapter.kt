/*
 * Binds a list that mixes room headers (topType) and camera rows (middleType). Headers show the
 * room name; camera rows show a checkbox with their selection and the device name. Any row whose
 * item supports cloud storage also shows a cloud label.
 */
package com.tuya.smrat.protection.adapter

import android.view.View
import android.widget.CheckBox
import com.tuya.security.base.adapter.BaseQuickAdapter
import com.tuya.security.base.adapter.BaseViewHolder
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.bean.RecordingCameraBean

/** The cameras by room, each chosen or not to record for the sensor, and whether it has cloud storage. */
class RecordingCameraAdapter(data: ArrayList<RecordingCameraBean>) :
    BaseQuickAdapter<RecordingCameraBean, BaseViewHolder>(R.layout.protection_item_recording_camera, data) {
    override fun convert(helper: BaseViewHolder, item: RecordingCameraBean) {
        val context = helper.itemView.context
        val check = helper.getView<CheckBox>(R.id.recording_camera_check)
        // The checked state is still set on every row, because holders are recycled between the
        // two types.
        check.visibility = if (item.itemType == RecordingCameraBean.middleType) View.VISIBLE else View.GONE
        check.isChecked = item.isSelect
        val name = when (item.itemType) {
            // The room list of the current home is searched on every bind. A roomId that matches
            // no room falls back to the ungrouped label.
            RecordingCameraBean.topType -> TuyaHomeSdk.getDataInstance().getHomeRoomList(unnamed.CurrentHome.getHomeId()).firstOrNull { it.roomId == item.roomId }?.name
                ?: context.getString(R.string.home_security_ungrouped_device)
            RecordingCameraBean.middleType -> item.deviceName
            else -> ""
        }
        // When cloud storage is unsupported, the label is set to empty text rather than hidden, so
        // a recycled row never keeps an old label.
        helper.setText(R.id.recording_camera_name, name)
            .setText(R.id.recording_camera_cloud, if (item.isSupportCloud) context.getString(R.string.hs_cloud_storage) else "")
    }
}
