/*
 * Abstract base for geofence services, adding no members beyond MicroService.
 */
package com.tuya.smart.protectionbiz.microservice

import unnamed.MicroService

abstract class AbsGeofenceService: MicroService(){

}
