/*
 * Shows a mixed list in the device row layout. Headings show their description, homes show their
 * name indented by four spaces, and any other item shows an empty line.
 */
package unnamed

import com.tuya.security.base.adapter.BaseQuickAdapter
import com.tuya.security.base.adapter.BaseViewHolder
import com.tuya.security.base.adapter.entity.MultiItemEntity
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.bean.UpgradeFamilyBean
import com.tuya.smrat.protection.bean.UpgradeFamilySubBean

/** The upgrade results: each heading, then the homes under it. */
class UpgradeFamilyAdapter(data: ArrayList<MultiItemEntity>) :
    BaseQuickAdapter<MultiItemEntity, BaseViewHolder>(R.layout.protection_item_device, data) {
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val text = when (item) {
            is UpgradeFamilyBean -> item.desc
            is UpgradeFamilySubBean -> "    " + item.familyBean.name
            else -> ""
        }
        // The tip is set to empty on every bind, so a reused row never shows text left from
        // before.
        helper.setText(R.id.protection_device_name, text).setText(R.id.protection_device_tip, "")
    }
}
