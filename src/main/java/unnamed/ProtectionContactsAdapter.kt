package unnamed

import android.view.View
import com.tuya.security.base.adapter.BaseQuickAdapter
import com.tuya.security.base.adapter.BaseViewHolder
import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean
import com.tuya.smrat.protection.R

/** The emergency contacts: name and phone; type 1 (ordering) also shows a delete button. */
class ProtectionContactsAdapter(private val type: Int, data: ArrayList<EmergencyContactBean>) :
    BaseQuickAdapter<EmergencyContactBean, BaseViewHolder>(R.layout.protection_item_emergency_contact, data) {
    /**
     * The row and the delete icon both report clicks, and the screen tells them apart by view id.
     * The icon's listener is set even while it is hidden.
     */
    override fun convert(helper: BaseViewHolder, item: EmergencyContactBean) {
        helper.setText(R.id.protection_emergency_name, "${item.firstName} ${item.lastName}")
            .setText(R.id.protection_emergency_phone, "+${item.areaCode} ${item.phone}")
            .addOnClickListener(R.id.protection_emergency_root_rl)
            .addOnClickListener(R.id.protection_emergency_delete_iv)
        // Set on every bind because rows are reused. Only type 1 shows the delete icon.
        helper.getView<View>(R.id.protection_emergency_delete_iv).visibility = if (type == 1) View.VISIBLE else View.GONE
    }
}
