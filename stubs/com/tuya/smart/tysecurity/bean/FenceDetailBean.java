// Stand-in for the security SDK's bean under its other package: the same as the geofence FenceDetailBean.
package com.tuya.smart.tysecurity.bean;

public class FenceDetailBean extends com.tuya.smart.optimus.security.base.api.bean.geofence.FenceDetailBean {
}
