// Part of the cloud stand-in: one home's state beside the SDK beans: its favourite devices and its
// security (mode, mode switches, alarm status and voice, alarm messages, monitoring and its site, emergency
// contacts and the calls made to them, the dealer and service level, the notification settings, the cameras each sensor records with, the camera plans (kind 1 cloud storage, 2 AI: the most cameras of each plan, and its name) and the plans each camera uuid is bound to (one of each kind), delay rules, the devices each mode arms and those always armed, bypassed and
// abnormal devices, the geofence with its members, phones, geo service and arm reminders, the scenes and scene templates, the gateway's voice passcode, the voice assistants' link pages), and who listens to it.
package cloud

import com.tuya.smart.home.sdk.bean.scene.SceneBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.AlarmMessageBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.BypassDetailBean
import com.tuya.smart.optimus.security.base.api.bean.alarm.DpAbnormalBean
import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean
import com.tuya.smart.optimus.security.base.api.bean.event.record.SensorBean
import com.tuya.smart.optimus.security.base.api.bean.message.PushCategoryBean
import com.tuya.smart.optimus.security.base.api.bean.message.PushConfigBean
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayDateBean
import com.tuya.smart.optimus.security.base.api.iview.ITuyaGatewayListener
import com.tuya.smart.optimus.security.base.api.iview.ITuyaProtocolListener
import com.tuya.smart.tysecurity.bean.ArmReminderBean
import com.tuya.smart.tysecurity.bean.ContactBean
import com.tuya.smart.tysecurity.bean.FenceDetailBean
import com.tuya.smart.tysecurity.bean.FenceMemberBean
import com.tuya.smart.tysecurity.bean.GeofenceDeviceBean
import com.tuya.smart.tysecurity.bean.MonitorSiteBean

class CloudHome {
    var homeId: Long = 0
    var favorites: MutableList<String> = ArrayList()
    var mode: String = "0"
    var switches: Int = 0
    var alarmStatus: Int = 0
    var alarmVoice: Int = 0
    var alarmCount: Int = 0
    var alarmMessages: MutableList<AlarmMessageBean> = ArrayList()
    var monitorState: Int = 0
    var containsMc: Int = 0
    var contacts: MutableList<EmergencyContactBean> = ArrayList()
    var contactCount: Int = 0
    var callMarks: MutableList<String> = ArrayList()
    var dealerSkipped: Boolean = false
    var serviceLevel: String = "NO_SERVICE"
    var sensorLinks: MutableMap<String, SensorBean> = HashMap()
    var cloudPlans: MutableMap<String, LinkedHashMap<String, Int>> = HashMap()
    var planNames: MutableMap<String, String> = HashMap()
    var cloudBindings: MutableMap<String, MutableList<String>> = HashMap()
    var notifyCategory: PushCategoryBean = PushCategoryBean().apply { push = 1; email = 1 }
    var notifyConfigs: MutableMap<String, MutableList<PushConfigBean>> = HashMap()
    var notifyDisturb: MutableMap<String, PushConfigBean> = HashMap()
    var monitorSite: MonitorSiteBean = MonitorSiteBean()
    var monitorContacts: MutableList<ContactBean> = ArrayList()
    var delays: MutableList<DelayDateBean> = ArrayList()
    var modeDevices: MutableMap<String, MutableList<String>> = HashMap()
    var fixedDevices: MutableList<String> = ArrayList()
    var bypass: MutableList<BypassDetailBean> = ArrayList()
    var dpAbnormal: MutableList<DpAbnormalBean> = ArrayList()
    var fence: FenceDetailBean = FenceDetailBean()
    var fenceMembers: MutableList<FenceMemberBean> = ArrayList()
    var mobiles: MutableList<GeofenceDeviceBean> = ArrayList()
    var geoService: Int = 0
    var mobileModes: MutableMap<String, String> = HashMap()
    var armReminders: MutableList<ArmReminderBean> = ArrayList()
    var scenes: MutableList<SceneBean> = ArrayList()
    var sceneTemplates: MutableList<SceneBean> = ArrayList()
    var voicePasscode: String = ""
    var h5Links: MutableMap<String, String> = HashMap()

    @Transient
    val listeners = ArrayList<ITuyaProtocolListener>()

    @Transient
    val gatewayListeners = ArrayList<ITuyaGatewayListener>()
}
