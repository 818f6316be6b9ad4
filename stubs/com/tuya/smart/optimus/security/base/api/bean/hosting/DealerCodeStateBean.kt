// Stand-in for the security SDK's a home's dealer code state.
package com.tuya.smart.optimus.security.base.api.bean.hosting

class DealerCodeStateBean
