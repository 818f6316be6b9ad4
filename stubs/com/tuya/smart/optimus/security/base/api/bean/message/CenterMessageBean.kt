// Stand-in for the security SDK's message centre entry (the message centre is outside the app).
package com.tuya.smart.optimus.security.base.api.bean.message

class CenterMessageBean
