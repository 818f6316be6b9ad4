// Stand-in for the security SDK's service configuration.
package com.tuya.smart.optimus.security.base.api.bean.service

class ServiceConfigBean
