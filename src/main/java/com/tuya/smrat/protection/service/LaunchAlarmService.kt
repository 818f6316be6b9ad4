/*
 * Background IntentService that opens SecurityAlarmingActivity from an incoming intent. When
 * WHETHER_NOT_CLOSE_ALARM is true, it launches the alarm page with that flag set and the
 * ALARM_ZIGBEE_ID. Otherwise, it launches only when the current top activity is already
 * SecurityAlarmingActivity, and it passes false.
 */
package com.tuya.smrat.protection.service

import android.app.IntentService
import android.content.Intent
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smrat.protection.ui.activity.SecurityAlarmingActivity
import unnamed.TopActivityHolder

class LaunchAlarmService @JvmOverloads constructor(name: String = "LaunchAlarmService") : IntentService(name) {
    private lateinit var alarmIntent: Intent

    override fun onHandleIntent(intent: Intent) {
        val whetherNotCloseAlarm = intent.getBooleanExtra("WHETHER_NOT_CLOSE_ALARM", false)
        val alarmZigbeeId = intent.getStringExtra("ALARM_ZIGBEE_ID")
        this.alarmIntent = Intent(TuyaSdk.getApplication(), SecurityAlarmingActivity::class.java)
        // The activity is started from a service context, not an activity, so it needs the
        // new-task flag.
        this.alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (whetherNotCloseAlarm) {
            this.alarmIntent.putExtra("WHETHER_NOT_CLOSE_ALARM", true)
            this.alarmIntent.putExtra("ALARM_ZIGBEE_ID", alarmZigbeeId)
            startActivity(this.alarmIntent)
        } else {
            // If no top activity is recorded, or the top activity is any other class, nothing is
            // launched when the flag is false.
            if (TopActivityHolder.getTopActivityHolder().topActivity != null) {
                if (TopActivityHolder.getTopActivityHolder().topActivity.javaClass.name == SecurityAlarmingActivity::class.java.name) {
                    this.alarmIntent.putExtra("WHETHER_NOT_CLOSE_ALARM", false)
                    this.alarmIntent.putExtra("ALARM_ZIGBEE_ID", alarmZigbeeId)
                    startActivity(this.alarmIntent)
                }
            }
        }
    }
}
