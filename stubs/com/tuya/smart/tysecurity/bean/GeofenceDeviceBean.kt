// Stand-in for the security SDK's bean under its other package: the same as the geofence GeofenceMobileBean.
package com.tuya.smart.tysecurity.bean

class GeofenceDeviceBean : com.tuya.smart.optimus.security.base.api.bean.geofence.GeofenceMobileBean()
