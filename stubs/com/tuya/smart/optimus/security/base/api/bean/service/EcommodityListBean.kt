// Stand-in for the security SDK's service offers (none here).
package com.tuya.smart.optimus.security.base.api.bean.service

class EcommodityListBean
