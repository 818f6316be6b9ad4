/*
 * Sets up the process when it starts. It initialises the SDK, the Fresco image pipeline and the
 * service holder, seeds Cloud, then registers one service object per service type and three module
 * apps with the router. Services are stored under a class-name string, so a screen finds one only
 * by passing the same name used here. Application.onCreate runs before any activity is created, so
 * all of these registrations are in place before the first screen looks one up.
 */
package com.tuya.smart.hometab

import android.app.Application
import cloud.Cloud
import com.facebook.drawee.backends.pipeline.Fresco
import com.tuya.smart.commonbiz.api.AbsDeviceService
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.familylist.api.AbsFamilyListService
import com.tuya.smart.homepage.favorite.service.DeviceFavoriteService
import com.tuya.smart.homepage.view.api.AbsCameraViewService
import com.tuya.smart.panelcaller.api.AbsPanelCallerService
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService
import com.tuya.smart.homepage.favorite.service.impl.DeviceFavoriteServiceImpl
import com.tuya.smart.protectionbiz.microservice.AbsAlarmListService
import com.tuya.smart.protectionbiz.microservice.AbsGeofenceService
import com.tuya.smart.protectionbiz.microservice.impl.GeofenceServiceImpl
import com.tuya.smart.statapi.StatService
import com.tuya.smart.familydevices.FamilyDeviceApp
import com.tuya.smart.homepage.api.AbsHomepageService
import com.tuya.smart.ble.api.BlePopupConfigService
import com.tuya.smart.popup.BlePopupConfigServiceImpl
import com.tuya.smart.popup.PopupConfigApp
import com.tuya.smart.protectionbiz.microservice.impl.AlarmListServiceImpl
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.zigbee.ZigBeeService
import com.tuya.smrat.protection.ProtectionApp
import unnamed.MicroContextHolder
import unnamed.RouteNavigator
import unnamed.TopActivityHolder

/**
 * The host application: seeds the cloud stand-in, then registers the services and the module apps
 * that the screens reach through MicroContextHolder and RouteNavigator.
 */
class HomeTabApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        TuyaSdk.init(this)
        // The null arguments leave Fresco's default pipeline and drawee setup; it has to be ready
        // before any of its image views is inflated.
        Fresco.initialize(this, null, null, false)
        // The holder is given the application before any register call below uses it.
        MicroContextHolder.init(this)
        Cloud.seed()
        // Initialised from the application before any activity starts, so the top activity can be
        // tracked from the first screen on.
        TopActivityHolder.getTopActivityHolder().init(this)
        // Each key is the abstract type's class name; FamilyHomeActivity looks up AbsFamilyService
        // with exactly this key.
        MicroContextHolder.register(AbsFamilyService::class.java.name, AbsFamilyService())
        MicroContextHolder.register(AbsFamilyListService::class.java.name, AbsFamilyListService())
        MicroContextHolder.register(ZigBeeService::class.java.name, ZigBeeService())
        // Where an implementation class exists, it is stored under the abstract type's key, so a
        // caller asks for DeviceFavoriteService and receives DeviceFavoriteServiceImpl.
        MicroContextHolder.register(DeviceFavoriteService::class.java.name, DeviceFavoriteServiceImpl())
        MicroContextHolder.register(AbsDeviceService::class.java.name, AbsDeviceService())
        MicroContextHolder.register(AbsAlarmListService::class.java.name, AlarmListServiceImpl())
        MicroContextHolder.register(AbsGeofenceService::class.java.name, GeofenceServiceImpl())
        MicroContextHolder.register(AbsCameraViewService::class.java.name, AbsCameraViewService())
        MicroContextHolder.register(AbsPanelCallerService::class.java.name, AbsPanelCallerService())
        MicroContextHolder.register(AbsLoginEventService::class.java.name, AbsLoginEventService())
        MicroContextHolder.register(StatService::class.java.name, StatService())
        MicroContextHolder.register(AbsHomepageService::class.java.name, AbsHomepageService())
        MicroContextHolder.register(BlePopupConfigService::class.java.name, BlePopupConfigServiceImpl())
        // Module apps go to the router so that RouteNavigator can resolve the routes they provide,
        // such as the one MonitoringProfActivity navigates to.
        RouteNavigator.register(ProtectionApp())
        RouteNavigator.register(PopupConfigApp())
        RouteNavigator.register(FamilyDeviceApp())
    }
}
