package unnamed

import android.widget.CompoundButton
import com.tuya.security.base.adapter.BaseQuickAdapter
import com.tuya.security.base.adapter.BaseViewHolder
import com.tuya.smart.geofence.R
import com.tuya.smart.tysecurity.bean.GeofenceDeviceBean

/** The members' phones: name, and the mark of the active one, which a tap on it moves there. */
class GeofenceSettingAdapter(data: MutableList<GeofenceDeviceBean>) : BaseQuickAdapter<GeofenceDeviceBean, BaseViewHolder>(R.layout.geofence_item_device, data) {
    override fun convert(helper: BaseViewHolder, device: GeofenceDeviceBean) {
        helper.setText(R.id.geofence_device_name, device.name)
            .addOnClickListener(R.id.geofence_device_active)
        helper.getView<CompoundButton>(R.id.geofence_device_active).isChecked = device.active == 1
    }
}
