/*
 * Routes string targets to screens of this module: a fixed table maps each target name to an
 * activity class, and route looks the name up and launches that activity with the caller's extras.
 * The table is filled once in the companion's initializer and never changed afterward, so every
 * instance shares the same entries. Whether the launch waits for a result depends on both the
 * request code and the kind of context passed in.
 */
package com.tuya.smrat.protection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tuya.smrat.protection.ui.activity.AIBindExcessActivity
import com.tuya.smrat.protection.ui.activity.BindDealerActivity
import com.tuya.smrat.protection.ui.activity.BypassAbnormalActivity
import com.tuya.smrat.protection.ui.activity.CellularBackupActivity
import com.tuya.smrat.protection.ui.activity.DevicesShopActivity
import com.tuya.smrat.protection.ui.activity.DonotDisturbActivity
import com.tuya.smrat.protection.ui.activity.EmergencyAddActivity
import com.tuya.smrat.protection.ui.activity.EmergencyOrderActivity
import com.tuya.smrat.protection.ui.activity.GaragesOperateActivity
import com.tuya.smrat.protection.ui.activity.IpcPushEmptyActivity
import com.tuya.smrat.protection.ui.activity.LocksOperateActivity
import com.tuya.smrat.protection.ui.activity.ModeSettingActivity
import com.tuya.smrat.protection.ui.activity.MonitoringActivity
import com.tuya.smrat.protection.ui.activity.MonitoringProfActiveActivity
import com.tuya.smrat.protection.ui.activity.MonitoringProfActivity
import com.tuya.smrat.protection.ui.activity.MonitoringSelfActivity
import com.tuya.smrat.protection.ui.activity.NotifySettingActivity
import com.tuya.smrat.protection.ui.activity.PushConfigActivity
import com.tuya.smrat.protection.ui.activity.SecurityAlarmingActivity
import com.tuya.smrat.protection.ui.activity.SecurityManageActivity
import com.tuya.smrat.protection.ui.activity.ServerPlanActivity
import com.tuya.smrat.protection.ui.activity.UpgradeFamilyActivity
import com.tuya.smrat.protection.ui.activity.VideoCloudExcessActivity
import com.tuya.smrat.protection.ui.activity.VideoServiceActivity
import unnamed.ModuleApp
import java.util.HashMap

class ProtectionApp : ModuleApp() {
    companion object {
        /**
         * Keys are case-sensitive route names; the HashMap lookup needs an exact match, so a
         * target that differs only in letter case finds nothing.
         */
        private val activityMap: MutableMap<String, Class<*>> = HashMap()
        init {
            activityMap["modeSetting"] = ModeSettingActivity::class.java
            activityMap["bindDealer"] = BindDealerActivity::class.java
            activityMap["devicesShop"] = DevicesShopActivity::class.java
            activityMap["serverPlan"] = ServerPlanActivity::class.java
            activityMap["bypassAbnormal"] = BypassAbnormalActivity::class.java
            activityMap["locksOperate"] = LocksOperateActivity::class.java
            activityMap["garagesOperate"] = GaragesOperateActivity::class.java
            activityMap["securityManage"] = SecurityManageActivity::class.java
            activityMap["emergencyOrder"] = EmergencyOrderActivity::class.java
            activityMap["emergencyAdd"] = EmergencyAddActivity::class.java
            activityMap["monitoring"] = MonitoringActivity::class.java
            activityMap["monitoringProf"] = MonitoringProfActivity::class.java
            activityMap["monitoringSelf"] = MonitoringSelfActivity::class.java
            activityMap["monitoringProfActive"] = MonitoringProfActiveActivity::class.java
            activityMap["vedioCloudStorage"] = VideoCloudExcessActivity::class.java
            // AIBindExcessActivity is reached from both AICameraService and securityAIBind, so
            // either target opens the same screen.
            activityMap["AICameraService"] = AIBindExcessActivity::class.java
            activityMap["securityNotifySetting"] = NotifySettingActivity::class.java
            activityMap["securityPushConfig"] = PushConfigActivity::class.java
            activityMap["securityIpcPushEmpty"] = IpcPushEmptyActivity::class.java
            activityMap["securityUpgradeFamily"] = UpgradeFamilyActivity::class.java
            activityMap["securityCellularBackup"] = CellularBackupActivity::class.java
            activityMap["securityDonotDisturb"] = DonotDisturbActivity::class.java
            activityMap["securityVideoService"] = VideoServiceActivity::class.java
            activityMap["securityAlarming"] = SecurityAlarmingActivity::class.java
            activityMap["securityAIBind"] = AIBindExcessActivity::class.java
        }
    }

    override fun route(
        context: Context,
        target: String,
        bundle: Bundle,
        requestCode: Int
    ) {
        // An unknown target yields null, and route then returns without starting anything and
        // without reporting the miss.
        val activityClass = activityMap[target]
        if (activityClass != null) {
            val intent = Intent(context, activityClass)
            // Every extra from the caller's bundle is copied onto the intent; an empty bundle adds
            // none.
            intent.putExtras(bundle)
            // For example, requestCode 3 from an Activity calls startActivityForResult with 3;
            // requestCode 0 or any negative value, or any non-Activity context even with
            // requestCode 3, falls back to startActivity, so no result comes back.
            if (requestCode > 0 && context is Activity) context.startActivityForResult(intent,
                requestCode
            ) else context.startActivity(intent)
        }
    }
}
