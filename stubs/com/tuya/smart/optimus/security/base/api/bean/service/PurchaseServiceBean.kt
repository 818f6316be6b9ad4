// Stand-in for the security SDK's purchased service (none: nothing is paid).
package com.tuya.smart.optimus.security.base.api.bean.service

class PurchaseServiceBean
