package unnamed

import android.widget.CompoundButton
import com.tuya.security.base.adapter.BaseQuickAdapter
import com.tuya.security.base.adapter.BaseViewHolder
import com.tuya.smart.tysecurity.bean.LockBean
import com.tuya.smrat.protection.R

/** The home's locks: name, state and the switch that opens or closes one. */
@Suppress("UNCHECKED_CAST")
class ProtectionLocksAdapter(data: ArrayList<Any>) : BaseQuickAdapter<LockBean, BaseViewHolder>(R.layout.protection_item_lock, data as ArrayList<LockBean>) {
    override fun convert(helper: BaseViewHolder, lock: LockBean) {
        // The lock's status indexes this array, so it must be in the array's range.
        val states = helper.itemView.resources.getStringArray(R.array.protection_lock_states)
        // A lock without a name shows its device id.
        helper.setText(R.id.protection_lock_name, lock.name ?: lock.deviceId)
            .setText(R.id.protection_lock_state, states[lock.status])
            .addOnClickListener(R.id.protection_lock_and_unlock_sb)
        helper.getView<CompoundButton>(R.id.protection_lock_and_unlock_sb).apply {
            // The switch is on only for status 1, and can be used only for status 1 or 2.
            isChecked = lock.status == 1
            isEnabled = lock.status == 1 || lock.status == 2
        }
    }
}
