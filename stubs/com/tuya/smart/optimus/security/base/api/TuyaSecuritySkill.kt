// Stand-in for the security SDK's voice-assistant skill instance of a home: the links of the
// assistants' account pages, kept by the cloud stand-in; the skills themselves have no settings here.
package com.tuya.smart.optimus.security.base.api

import cloud.Cloud
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.security.base.api.bean.skill.PackageSkillBean
import com.tuya.smart.optimus.security.base.api.bean.skill.SkillConfigSheetBean
import com.tuya.smart.optimus.security.base.api.bean.skill.SkillParam
import com.tuya.smart.optimus.security.base.api.bean.skill.SkillSettingValueBean
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecuritySkill

class TuyaSecuritySkill(private val homeId: Long) : ITuyaSecuritySkill {
    private fun <T> answer(cb: ITuyaResultCallback<T>, value: T) = Cloud.post { cb.onSuccess(value) }

    override fun getSkillSettingConfigs(skillCode: String, cb: ITuyaResultCallback<ArrayList<SkillParam>>) = answer(cb, ArrayList())

    override fun fetchLatestSkillConfigs(skillCode: String, cb: ITuyaResultCallback<SkillConfigSheetBean>) = answer(cb, SkillConfigSheetBean())

    /**
     * Always answers false whatever the command value, where the SDK asks the cloud.
     */
    override fun checkSettingsUnset(commandValue: String, cb: ITuyaResultCallback<Boolean>) = answer(cb, false)

    override fun fetchSettingStepStatus(assistantId: String, cb: ITuyaResultCallback<SkillSettingValueBean>) = answer(cb, SkillSettingValueBean())

    override fun getCommonH5LinkMap(cb: ITuyaResultCallback<Map<String, String>>) = answer(cb, HashMap(Cloud.homeState(homeId).h5Links))

    override fun getSkillSets(cb: ITuyaResultCallback<ArrayList<PackageSkillBean>>) = answer(cb, ArrayList())
}
