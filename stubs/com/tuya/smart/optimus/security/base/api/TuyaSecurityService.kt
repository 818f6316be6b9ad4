// Stand-in for the security SDK's service instance: a home's dealer and service. Binding a dealer
// code is an activation check, so like a licence server it refuses every code; nothing is paid.
package com.tuya.smart.optimus.security.base.api

import cloud.Cloud
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.security.base.api.bean.hosting.DealerCodeStateBean
import com.tuya.smart.optimus.security.base.api.bean.service.EcommodityListBean
import com.tuya.smart.optimus.security.base.api.bean.service.PurchaseServiceBean
import com.tuya.smart.optimus.security.base.api.bean.service.ServiceConfigBean
import com.tuya.smart.optimus.security.base.api.bean.service.ServiceDealerBean
import com.tuya.smart.optimus.security.base.api.bean.service.ServiceStatusBean
import com.tuya.smart.optimus.security.base.api.bean.service.ThirdIntegrationBean
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityService
import com.tuya.smart.tysecurity.bean.CameraBindBean
import com.tuya.smart.tysecurity.bean.CameraNewBindBean
import com.tuya.smart.tysecurity.bean.CloudBindServiceBean
import com.tuya.smart.tysecurity.bean.SecurityFamilyBean
import com.tuya.smart.tysecurity.bean.SecurityUpgradeBean
import com.tuya.smart.tysecurity.bean.ServiceLevel

class TuyaSecurityService(private val homeId: Long) : ITuyaSecurityService {
    private fun <T> answer(callback: ITuyaResultCallback<T>, value: T) = Cloud.post { callback.onSuccess(value) }

    override fun skipBindDealerCode(cb: ITuyaResultCallback<Boolean>) {
        Cloud.homeState(homeId).dealerSkipped = true
        answer(cb, true)
    }

    override fun checkDealerCode(cb: ITuyaResultCallback<DealerCodeStateBean>) = answer(cb, DealerCodeStateBean())

    override fun unbindDealerCode(serveDealerId: String, cb: ITuyaResultCallback<Boolean>) =
        Cloud.post { cb.onError("DEALER_NOT_BOUND", "No dealer is bound") }

    override fun bindServiceWithCode(code: String, cb: ITuyaResultCallback<Boolean?>) =
        Cloud.post { cb.onError("DEALER_CODE_INVALID", "The dealer code is not valid") }

    override fun getServiceInfoWithHandler(cb: ITuyaResultCallback<ServiceDealerBean>) = answer(cb, ServiceDealerBean())

    override fun checkIsTopDealerCode(cb: ITuyaResultCallback<Boolean>) = answer(cb, false)

    override fun getServiceConfigWithHandler(cb: ITuyaResultCallback<ServiceConfigBean>) = answer(cb, ServiceConfigBean())

    override fun requestThirdIntegration(cb: ITuyaResultCallback<ArrayList<ThirdIntegrationBean>>) = answer(cb, ArrayList())

    override fun queryServiceList(cb: ITuyaResultCallback<EcommodityListBean>) = answer(cb, EcommodityListBean())

    override fun queryPurchaseService(cb: ITuyaResultCallback<PurchaseServiceBean>) = answer(cb, PurchaseServiceBean())

    override fun queryServiceStatus(homeId: String, serviceId: String, cb: ITuyaResultCallback<ServiceStatusBean>) =
        answer(cb, ServiceStatusBean())

    /** The service plan the home is bound to: none (level 0) until one is bought. */
    fun getCloudBindServiceWithHomeId(cb: ITuyaResultCallback<CloudBindServiceBean>) =
        answer(cb, CloudBindServiceBean().apply { commodityLevel = Cloud.homeState(homeId).containsMc })

    /** A camera service of the home: kind 1 cloud storage, 2 AI; its plans, their names and the cameras bound to them. */
    fun getCloudBindService(kind: Int, cb: ITuyaResultCallback<CloudBindServiceBean?>) {
        val home = Cloud.homeState(homeId)
        val plans = home.cloudPlans[kind.toString()] ?: LinkedHashMap()
        answer(cb, CloudBindServiceBean().apply {
            configFlag = if (plans.isEmpty()) 0 else 1
            commodityLevel = if (plans.isEmpty()) 0 else 1
            maxDeviceCountMap = LinkedHashMap(plans)
            plans.keys.forEach { langMap[it] = home.planNames[it] ?: it }
            home.cloudBindings.forEach { (uuid, held) -> held.filter { it in plans }.forEach { plan -> deviceList.add(CameraBindBean().apply { devId = uuid; type = plan }) } }
        })
    }

    /**
     * Binds (bind 1) the camera to the plan while the plan has room, in place of its plan of the
     * same kind, or unbinds it from that plan (bind 0); a camera holds one plan of each kind.
     */
    fun bindCameraPlan(uuid: String, bind: Int, plan: String, cb: ITuyaResultCallback<CameraBindBean?>) {
        val home = Cloud.homeState(homeId)
        val kind = home.cloudPlans.values.firstOrNull { it.containsKey(plan) }
        when {
            bind == 0 -> home.cloudBindings[uuid]?.remove(plan)
            kind == null -> return Cloud.post { cb.onError("NO_PLAN", "No such plan") }
            home.cloudBindings.count { it.key != uuid && plan in it.value } >= kind.getValue(plan) -> return Cloud.post { cb.onError("PLAN_FULL", "The plan has no room for another camera") }
            else -> home.cloudBindings.getOrPut(uuid) { ArrayList() }.apply { removeAll(kind.keys); add(plan) }
        }
        // An AI plan switches the camera's AI (dp 186), which the camera reports.
        if (home.cloudPlans["2"]?.containsKey(plan) == true) {
            Cloud.devices().firstOrNull { it.uuid == uuid }?.let { Cloud.report(it, mapOf("186" to (bind == 1))) }
        }
        answer(cb, CameraBindBean().apply { devId = uuid; type = if (bind == 0) "" else plan })
    }

    /** Whether each camera is bound to a plan of the kind; the home bought every binding. */
    fun bindCameraList(kind: Int, uuids: ArrayList<String>, cb: ITuyaResultCallback<ArrayList<CameraNewBindBean>?>) {
        val home = Cloud.homeState(homeId)
        val plans = home.cloudPlans[kind.toString()].orEmpty()
        answer(cb, uuids.mapTo(ArrayList()) { id -> CameraNewBindBean().apply { uuid = id; setIsBind(home.cloudBindings[id].orEmpty().any { it in plans }) } })
    }

    fun getServiceLevel(): ServiceLevel = ServiceLevel.valueOf(Cloud.homeState(homeId).serviceLevel)

    /** A bought service: the home's service now includes a monitoring centre. */
    fun subscribe() {
        Cloud.homeState(homeId).containsMc = 1
    }

    /** The upgrade of the user's homes to the security service: every home upgraded. It needs a signed-in user. */
    fun queryUpgrade(cb: ITuyaResultCallback<SecurityUpgradeBean>) {
        if (Cloud.state.user == null) {
            Cloud.post { cb.onError("USER_SESSION_INVALID", "Not signed in") }
            return
        }
        answer(cb, SecurityUpgradeBean().apply {
            isHasUpgraded = true
            homeInfos = Cloud.state.homes.map { home -> SecurityFamilyBean().apply { name = home.name; resultCode = 1 } }
        })
    }

    override fun onDestroy() {
    }

    override fun getServiceInfoDealerId() = ""

    override fun getServiceInfoChannelId() = ""

    override fun getServiceConfigHelpCenterUrl() = ""

    override fun getServiceConfigServiceUrl() = ""
}
