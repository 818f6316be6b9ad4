/*
 * Builds the launcher screen. On creation it gets the current home from the registered
 * AbsFamilyService and fills the user name, the home name with its room count, and the device
 * count from the SDK's data for that home. It then shows the tab supplied by ProtectionTabGetter.
 * Each public update method rewrites one text view, so a single field can be refreshed later
 * without rebuilding the screen.
 */
package com.tuya.smart.hometab.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.hometab.R
import com.tuya.smrat.protection.ProtectionTabGetter
import unnamed.MicroContextHolder

/**
 * The launcher: the host's home screen, with its menu of the user, the current home and its
 * devices, and the security tab.
 */
class FamilyHomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hometab_activity_family_home)
        // Looked up under its class name, the key HomeTabApplication registers it under; the home
        // id read next decides whose rooms and devices are counted.
        val family = MicroContextHolder.findService<AbsFamilyService>(AbsFamilyService::class.java.name)
        val homeId = family.getCurrentHomeId()
        updateUserInfo(TuyaHomeSdk.getUserInstance().getUser())
        // The counts are the list sizes at this moment.
        updateHomeInfo(family.getCurrentHomeName(), TuyaHomeSdk.getDataInstance().getHomeRoomList(homeId).size)
        updateDeviceCount(TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId).size)
        showMenu(true)
        val tab = ProtectionTabGetter()
        // The tab view is added already selected, since it is the only tab added here.
        findViewById<ViewGroup>(R.id.home_tab_bar).addView(tab.getTabView(this).apply { isSelected = true })
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and replacing it again would build a second instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.home_tab_content, tab.getFragment()).commit()
        }
    }

    fun showMenu(show: Boolean) {
        findViewById<View>(R.id.home_menu).visibility = if (show) View.VISIBLE else View.GONE
    }

    fun updateUserInfo(user: User?) {
        // Falls back from a null or empty nickname to the username, then to an empty text. For
        // example, nickName "" with username "user1" shows "user1".
        findViewById<TextView>(R.id.home_user_name).text =
            user?.nickName?.takeIf { it.isNotEmpty() } ?: user?.username ?: ""
    }

    fun updateHomeInfo(homeName: String?, roomCount: Int) {
        // A null home name is passed as empty text, so the formatted line never shows the word
        // null.
        findViewById<TextView>(R.id.home_info).text = getString(R.string.hometab_home_info, homeName ?: "", roomCount)
    }

    fun updateDeviceCount(count: Int) {
        findViewById<TextView>(R.id.home_device_count).text = getString(R.string.hometab_device_count, count)
    }
}
