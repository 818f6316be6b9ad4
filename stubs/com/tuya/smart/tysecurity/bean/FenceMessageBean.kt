// Stand-in for the security SDK's bean under its other package: the same as the geofence FenceMessageBean.
package com.tuya.smart.tysecurity.bean

class FenceMessageBean : com.tuya.smart.optimus.security.base.api.bean.geofence.FenceMessageBean()
