// Stand-in for the security SDK's contact of a monitoring site: the same fields as an emergency contact.
package com.tuya.smart.tysecurity.bean;

import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean;

public class ContactBean extends EmergencyContactBean {
}
