/*
 * Gives the protection screens two kinds of objects: services looked up by class in
 * MicroContextHolder, and list adapters built over the caller's list. getService, get and
 * findService are one lookup under three names. Each adapter method builds a new adapter on every
 * call. newLocksAdapter and createLocksAdapter build the same kind, and createCellularAdapter
 * takes no data.
 */
package unnamed

import com.tuya.security.base.adapter.entity.MultiItemEntity
import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean
import com.tuya.smrat.protection.adapter.AlarmExpendMsgAdapter
import com.tuya.smrat.protection.adapter.CellularBackupAdapter
import com.tuya.smrat.protection.adapter.ProtectDevicesAdapter
import com.tuya.smrat.protection.bean.BindVideoCameraBean
import com.tuya.smrat.protection.bean.NotifySettingItemBean
import com.tuya.smrat.protection.bean.ProtectionDeviceBean

/** The services (from the registry) and the list adapters the protection screens use. */
object ServiceFactory {
    /**
     * T is bound to the class passed in, so the caller gets the service already typed and needs no
     * cast. T must extend MicroService.
     */
    @JvmStatic
    fun <T : MicroService> getService(type: Class<T>): T = MicroContextHolder.findService(type)

    @JvmStatic
    fun <T : MicroService> get(type: Class<T>): T = getService(type)

    @JvmStatic
    fun <T : MicroService> findService(type: Class<T>): T = getService(type)

    @JvmStatic
    fun createBindAdapter(data: ArrayList<BindVideoCameraBean>) = BindVideoCameraAdapter(data)

    @JvmStatic
    fun createContactsAdapter(type: Int, data: ArrayList<EmergencyContactBean>) = ProtectionContactsAdapter(type, data)

    @JvmStatic
    fun createAlarmMsgAdapter(data: ArrayList<MultiItemEntity>) = AlarmExpendMsgAdapter(data)

    @JvmStatic
    fun createAdapter(data: ArrayList<MultiItemEntity>) = UpgradeFamilyAdapter(data)

    @JvmStatic
    fun provideAdapter(data: ArrayList<NotifySettingItemBean>) = NotifySettingAdapter(data)

    @JvmStatic
    fun createPushConfigAdapter(data: ArrayList<MultiItemEntity>) = PushConfigAdapter(data)

    @JvmStatic
    fun createDeviceAdapter(data: ArrayList<ProtectionDeviceBean>) = ProtectDevicesAdapter(data)

    @JvmStatic
    fun newLocksAdapter(data: ArrayList<Any>) = ProtectionLocksAdapter(data)

    @JvmStatic
    fun createLocksAdapter(data: ArrayList<Any>) = ProtectionLocksAdapter(data)

    @JvmStatic
    fun createCellularAdapter() = CellularBackupAdapter()
}
