/*
 * Fetches the current upgrade result from the geofence SDK and turns its home list into a flat,
 * grouped list for a multi-type list view, published through LiveData. loadUpgrade sends the
 * asynchronous request; on success buildItems splits the homes by result code into up to three
 * groups, and on error the SDK message goes to message. Each group is a header entry holding one
 * sub-item per home. The failed and denied groups are each followed by an extra status row.
 */
package com.tuya.smrat.protection.viewModel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.tuya.security.base.adapter.entity.MultiItemEntity
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.tysecurity.bean.SecurityUpgradeBean
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.bean.UpgradeFamilyBean
import com.tuya.smrat.protection.bean.UpgradeFamilySubBean

import unnamed.GeofenceSdk

class UpgradeFamilyViewModel : ViewModel() {

    /**
     * Receives the SDK error text from loadUpgrade; it may be null, because errorMessage is
     * nullable.
     */
    val message = MutableLiveData<String>()

    /**
     * Replaced as a whole by buildItems after every successful load, including with an empty list.
     */
    val items = MutableLiveData<List<MultiItemEntity>>()

    val completed = MutableLiveData<Boolean>()

    //当前升级结果
    fun loadUpgrade() {
        // Uses instance key 0L rather than a home id; both callbacks write LiveData through value
        // assignment, which LiveData allows only on the main thread.
        GeofenceSdk.getInstance(0L).getUpgradeResult(
            object : ITuyaResultCallback<SecurityUpgradeBean> {
                override fun onSuccess(result: SecurityUpgradeBean) {
                    buildItems(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    message.value = errorMessage
                }
            })
    }

    /**
     * Builds the whole list locally and publishes it once, so observers never see a partly built
     * list.
     */
    private fun buildItems(bean: SecurityUpgradeBean) {
        val result: MutableList<MultiItemEntity> = ArrayList()
        // A null or empty home list still publishes an empty list, so observers get an update and
        // can clear the view.
        if (bean.homeInfos == null || bean.homeInfos.isEmpty()) {
            items.value = result
            return
        }
        //------------------------------------------------------------------------------------升级成功
        val list = bean.homeInfos.filter {
            it.resultCode == 1
        }
        if (list.isNotEmpty()) {
            var desc = TuyaSdk.getApplication().getResources()
                .getString(com.tuya.smrat.protection.R.string.hs_upgrade_success_desc)
            val headerBean= UpgradeFamilyBean(0, desc)
                // The sub-item type depends on its position in the group: a single home gets 2;
                // otherwise the first gets 3, the last 4 and each one between 5, e.g. four homes
                // give 3, 5, 5, 4.
                if (list.size == 1) {
                    headerBean.addSubItem(UpgradeFamilySubBean(2, list[0]))
                } else if (list.size == 2) {
                    headerBean.addSubItem(UpgradeFamilySubBean(3, list[0]))
                    headerBean.addSubItem(UpgradeFamilySubBean(4, list[1]))
                } else {
                    list.forEachIndexed { index, familyBo->
                        when(index){
                            0-> headerBean.addSubItem(UpgradeFamilySubBean(3, familyBo))
                            list.size-1-> headerBean.addSubItem(UpgradeFamilySubBean(4, familyBo))
                            else->headerBean.addSubItem(UpgradeFamilySubBean(5, familyBo))
                        }
                    }
                }
                // The header is added after all its sub-items are attached, so it already carries
                // the full group.
                result.add(headerBean)
        }

        //-----------------------------------------------------------------------------------升级失败
        val failList = bean.homeInfos.filter {
            it.resultCode == 3
        }
        if (failList.isNotEmpty()) {
            var desc = TuyaSdk.getApplication().getResources()
                .getString(com.tuya.smrat.protection.R.string.hs_upgrade_failed_desc)
            val headerBean= UpgradeFamilyBean(0, desc)
            if (failList.size == 1) {
                headerBean.addSubItem(UpgradeFamilySubBean(2, failList[0]))
            } else if (failList.size == 2) {
                headerBean.addSubItem(UpgradeFamilySubBean(3, failList[0]))
                headerBean.addSubItem(UpgradeFamilySubBean(4, failList[1]))
            } else {
                failList.forEachIndexed { index, familyBo->
                    when(index){
                        0-> headerBean.addSubItem(UpgradeFamilySubBean(3, familyBo))
                        failList.size-1-> headerBean.addSubItem(UpgradeFamilySubBean(4, familyBo))
                        else->headerBean.addSubItem(UpgradeFamilySubBean(5, familyBo))
                    }
                }
            }
            // Unlike the success group, the failed group is followed by a type-1 row with the
            // failed status text.
            result.add(headerBean)
            desc = TuyaSdk.getApplication().getResources()
                .getString(com.tuya.smrat.protection.R.string.hs_upgrade_status_failed_desc)
            result.add(UpgradeFamilyBean(1, desc))
        }
        //-----------------------------------------------------------------------------------升级拒绝
        val permList = bean.homeInfos.filter {
            it.resultCode == 2
        }
        if (permList.isNotEmpty()) {
            var desc = TuyaSdk.getApplication().getResources()
                .getString(com.tuya.smrat.protection.R.string.hs_upgrade_denied_desc)
            val headerBean= UpgradeFamilyBean(0, desc)
            if (permList.size == 1) {
                headerBean.addSubItem(UpgradeFamilySubBean(2, permList[0]))
            } else if (permList.size == 2) {
                headerBean.addSubItem(UpgradeFamilySubBean(3, permList[0]))
                headerBean.addSubItem(UpgradeFamilySubBean(4, permList[1]))
            } else {
                permList.forEachIndexed { index, familyBo->
                    when(index){
                        0-> headerBean.addSubItem(UpgradeFamilySubBean(3, familyBo))
                        permList.size-1-> headerBean.addSubItem(UpgradeFamilySubBean(4, familyBo))
                        else->headerBean.addSubItem(UpgradeFamilySubBean(5, familyBo))
                    }
                }
            }
            // Like the failed group, the denied group is followed by a type-1 status row built
            // from its own string.
            result.add(headerBean)
            desc = TuyaSdk.getApplication().getResources()
                .getString(com.tuya.smrat.protection.R.string.hs_upgrade_status_perm_desc)
            result.add(UpgradeFamilyBean(1, desc))
        }
        items.value = result
    }

}
