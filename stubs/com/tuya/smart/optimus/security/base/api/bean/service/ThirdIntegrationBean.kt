// Stand-in for the security SDK's third-party integration.
package com.tuya.smart.optimus.security.base.api.bean.service

class ThirdIntegrationBean
