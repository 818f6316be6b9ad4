// Stand-in for the host's family list: a dialog of the user's homes; choosing one makes it current.
package com.tuya.smart.familylist.api

import android.app.Activity
import android.content.Context
import android.support.v7.app.AlertDialog
import cloud.Cloud
import unnamed.MicroService

open class AbsFamilyListService : MicroService() {
    fun showFamilyList(context: Context?, activity: Activity) {
        val homes = Cloud.state.homes
        AlertDialog.Builder(activity)
            .setItems(homes.map { it.name }.toTypedArray()) { _, which -> Cloud.state.currentHomeId = homes[which].homeId }
            .show()
    }
}
