// Stand-in for the security SDK's message centre filter.
package com.tuya.smart.optimus.security.base.api.bean.message

class Condition
