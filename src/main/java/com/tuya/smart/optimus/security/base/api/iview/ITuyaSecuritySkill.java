/*
 * Declares the skill operations: reading a skill's setting configs and its latest config sheet by
 * skill code, checking whether a command value leaves settings unset, and querying step status by
 * assistant id. It also fetches third-party skill H5 links as a map and lists the subscribed skill
 * packages. Each method returns void and passes its result to an ITuyaResultCallback.
 */
package com.tuya.smart.optimus.security.base.api.iview;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.skill.PackageSkillBean;
import com.tuya.smart.optimus.security.base.api.bean.skill.SkillConfigSheetBean;
import com.tuya.smart.optimus.security.base.api.bean.skill.SkillParam;
import com.tuya.smart.optimus.security.base.api.bean.skill.SkillSettingValueBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * getSkillSettingConfigs and fetchLatestSkillConfigs take the same skillCode key.
 */
public interface ITuyaSecuritySkill {
    /**
     * 获取指定技能配置数据
     *
     */

    void getSkillSettingConfigs(String skillCode, ITuyaResultCallback<ArrayList<SkillParam>> cb);

    /**
     * 获取技能配置单
     *
     */
    void fetchLatestSkillConfigs(String skillCode, ITuyaResultCallback<SkillConfigSheetBean> cb);

    /**
     * 检测技能设置项为空
     *
     */
    void checkSettingsUnset(String commandValue, ITuyaResultCallback<Boolean> cb);

    /**
     * 查询各 step 状态
     *
     */
    void fetchSettingStepStatus(String assistantId, ITuyaResultCallback<SkillSettingValueBean> cb);
    /**
     *  获取第三方技能链接
     *
     */
    void getCommonH5LinkMap(ITuyaResultCallback<Map<String, String>> cb);

    /**
     *  查询订阅的技能套餐
     *
     */
    void getSkillSets(ITuyaResultCallback<ArrayList<PackageSkillBean>> cb);
}
