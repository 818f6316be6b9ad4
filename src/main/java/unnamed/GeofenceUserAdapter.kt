package unnamed

import android.widget.CompoundButton
import com.tuya.security.base.adapter.BaseQuickAdapter
import com.tuya.security.base.adapter.BaseViewHolder
import com.tuya.smart.geofence.R
import com.tuya.smart.tysecurity.bean.FenceMemberBean

/** The home's members: name, and whether the fence acts for them; a tap on a row toggles it. */
class GeofenceUserAdapter(data: ArrayList<FenceMemberBean>) : BaseQuickAdapter<FenceMemberBean, BaseViewHolder>(R.layout.geofence_item_member, data) {
    override fun convert(helper: BaseViewHolder, member: FenceMemberBean) {
        helper.setText(R.id.geofence_member_name, member.name)
        helper.getView<CompoundButton>(R.id.geofence_member_effective).isChecked = member.isEffective == 1
    }
}
