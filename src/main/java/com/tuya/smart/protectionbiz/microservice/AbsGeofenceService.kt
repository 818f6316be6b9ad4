package com.tuya.smart.protectionbiz.microservice

import unnamed.BaseBleFragment

/**
 * Declares no members; it only gives geofence implementations a common base type.
 */
abstract class AbsGeofenceService: BaseBleFragment(){

}
