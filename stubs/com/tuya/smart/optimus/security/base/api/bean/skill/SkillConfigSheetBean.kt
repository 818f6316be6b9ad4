// Stand-in for the security SDK's voice-assistant skill bean; the app reads none of its fields.
package com.tuya.smart.optimus.security.base.api.bean.skill

class SkillConfigSheetBean
