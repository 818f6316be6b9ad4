/*
 * Binds one list row per camera bean, showing an icon loaded from a URL, the device name, optional
 * room and type labels, and an action button whose look depends on the bean's state. convert hands
 * each item to bindCameraItem, which also registers the button with the holder for child clicks.
 * The button picks one of three states in priority order: counting down, bound by the owner, then
 * opened or openable.
 */
package unnamed

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.security.base.adapter.BaseQuickAdapter
import com.tuya.security.base.adapter.BaseViewHolder
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.bean.BindVideoCameraBean

/**
 * The list may be null, and every row inflates the single layout passed to the base class.
 */
class BindVideoCameraAdapter(list: List<BindVideoCameraBean>?) : BaseQuickAdapter<BindVideoCameraBean, BaseViewHolder>(R.layout.setting_protection_item_video_cloud_bind_camera, list) {
    override fun convert(baseViewHolder: BaseViewHolder?, bean: BindVideoCameraBean?) {
        bindCameraItem(baseViewHolder,bean)
    }

    protected fun bindCameraItem(baseViewHolder: BaseViewHolder?, uiBean: BindVideoCameraBean?) {
        val simpleDraweeView = baseViewHolder?.getView<SimpleDraweeView>(R.id.sdv_icon)
        simpleDraweeView?.setImageURI(uiBean?.deviceUrl)
        val tvCameraType = baseViewHolder?.getView<TextView>(R.id.tv_type)
        baseViewHolder?.setText(R.id.tv_camera_name, uiBean?.deviceName ?: "")
        // The elvis turns a null roomName into "", so both null and empty hide the room label.
        baseViewHolder?.getView<TextView?>(R.id.tv_room_name)?.visibility= if (TextUtils.isEmpty(uiBean?.roomName?:"")) View.GONE else View.VISIBLE
        baseViewHolder?.setText(R.id.tv_room_name, uiBean?.roomName)
        // type is used as a key into langMap; if langMap has no entry for it, the label stays
        // visible with null text.
        if (TextUtils.isEmpty(uiBean?.type)) {
            tvCameraType?.visibility= View.GONE
            tvCameraType?.text = ""
        } else {
            tvCameraType?.visibility= View.VISIBLE
            tvCameraType?.text = uiBean?.langMap?.get(uiBean.type)
        }
        baseViewHolder?.addOnClickListener(R.id.tv_camera_open)
        val openTV = baseViewHolder?.getView<TextView>(R.id.tv_camera_open)
        // While counting down, the button shows the remaining seconds
        if (uiBean!!.isCount) {
            openTV?.isSelected= false
            openTV?.isEnabled= false
            openTV?.setBackgroundResource(R.drawable.setting_protection_video_bind_camera_opened_bg)
            openTV?.setTextColor(ContextCompat.getColor(mContext, R.color.ty_theme_color_b1))
            openTV?.text =uiBean.conutDown.toString() + "(" + mContext.resources.getString(R.string.ty_countdown_second) + ")"
        }else {
            // An owner-bound camera gets a fixed, disabled label regardless of isOpened.
            if (uiBean.ownerBind) {
                openTV?.isSelected= false
                openTV?.text = mContext.getString(R.string.hs_vedio_cloud_storage_camera_by_device)
                openTV?.isEnabled= false
                openTV?.setBackgroundResource(R.drawable.setting_protection_video_bind_camera_opened_bg)
                openTV?.setTextColor(ContextCompat.getColor(mContext, R.color.ty_theme_color_b1))
            } else {
                openTV?.isSelected= uiBean.isOpened
                openTV?.text = mContext.getString(if (uiBean.isOpened) R.string.hs_vedio_cloud_storage_camera_opened else R.string.hs_vedio_cloud_storage_camera_open)
                // Only this branch leaves the button enabled, so taps register only when the
                // camera is neither counting down nor owner-bound.
                openTV?.isEnabled= true
                if(uiBean.isOpened){
                    openTV?.setBackgroundResource(R.drawable.setting_protection_video_bind_camera_opened_bg)
                    openTV?.setTextColor(ContextCompat.getColor(mContext, R.color.ty_theme_color_b1))
                }else
                {
                    openTV?.setBackgroundResource(R.drawable.setting_protection_video_bind_camera_openable_bg)
                    openTV?.setTextColor(ContextCompat.getColor(mContext, R.color.theme_color_accent))
                }
            }
        }
    }
}
