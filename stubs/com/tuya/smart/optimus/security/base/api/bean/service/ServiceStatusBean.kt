// Stand-in for the security SDK's service status.
package com.tuya.smart.optimus.security.base.api.bean.service

class ServiceStatusBean
