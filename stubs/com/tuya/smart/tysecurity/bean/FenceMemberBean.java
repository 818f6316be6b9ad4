// Stand-in for the security SDK's bean under its other package: the same as the geofence FenceMemberBean.
package com.tuya.smart.tysecurity.bean;

public class FenceMemberBean extends com.tuya.smart.optimus.security.base.api.bean.geofence.FenceMemberBean {
}
