/*
 * Lets the user pick a security mode as a scene condition, from three rows: armed away, armed stay
 * and disarmed. An existing condition may arrive as JSON in the intent, parsed with fastjson. It
 * is used only to preselect the row whose title equals its entity name. A tap always builds a
 * fresh SceneCondition for the device: it holds an enum rule on "mode" and uses the tapped title
 * as its name. The condition is passed to SceneDataManager.updateCondition with the stored
 * condition index, or -1 when none was given. SceneEditCache is then notified and the screen
 * closes.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.ZigbeeDevOperateListAdapter;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.RecyclerViewHelper;
import unnamed.SceneDataManager;
import unnamed.SceneEditCache;

public class TYZigbeeConditionOperateListActivity extends BaseActivity {


    private RecyclerView recyclerView;
    private ZigbeeDevOperateListAdapter adapter;
    /**
     * Index of the condition being edited; -1, the default when the extra is missing, means the
     * condition is new.
     */
    int conditionTempId;
    /**
     * Parsed from the intent only to preselect a row; the click handler builds a new condition
     * instead of changing this one.
     */
    SceneCondition condition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_zigbee_dev_list);
        setupToolbar();
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                finish();
            }
        });
        setTitle(getString(R.string.select_more) + getString(R.string.home_security_security_modes));
        // devId and sceneId are locals captured by the click listener below, so they must stay
        // effectively final.
        String devId = getIntent().getStringExtra("devId");
        String sceneId = getIntent().getStringExtra("extra_scene_id");
        conditionTempId = getIntent().getIntExtra("extra_condition_temp_id", -1);
        // Parsing happens only for a non-empty extra; otherwise condition stays null and no row is
        // preselected.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("extra_task_data"))) {
            condition = JSONObject.parseObject(getIntent().getStringExtra("extra_task_data"), SceneCondition.class);
        }
        recyclerView = findViewById(R.id.rv_dev_list);
        RecyclerViewHelper.setup(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ZigbeeDevOperateListAdapter(this);
        recyclerView.setAdapter(adapter);

        ArrayList<OperateBean> data = new ArrayList<>();
        OperateBean operateBeanModeOne = new OperateBean();
        operateBeanModeOne.setTitle(getString(R.string.hs_away_armed));
        data.add(operateBeanModeOne);
        OperateBean operateBeanModeTwo = new OperateBean();
        operateBeanModeTwo.setTitle(getString(R.string.hs_stay_armed));
        data.add(operateBeanModeTwo);
        OperateBean operateBeanModeThree = new OperateBean();
        operateBeanModeThree.setTitle(getString(R.string.home_security_mode_disarmed));
        data.add(operateBeanModeThree);

        if (condition != null) {
            // Preselection compares the stored entity name with the row titles, not the rule
            // value; a name matching none of the three titles selects nothing.
            if (getString(R.string.hs_away_armed).equals(condition.getEntityName())) {
                operateBeanModeOne.setChoose(true);
            } else if (getString(R.string.hs_stay_armed).equals(condition.getEntityName())) {
                operateBeanModeTwo.setChoose(true);
            } else if (getString(R.string.home_security_mode_disarmed).equals(condition.getEntityName())) {
                operateBeanModeThree.setChoose(true);
            }
        }

        adapter.setOperates(data);
        adapter.setOnItemClickListener(new ZigbeeDevOperateListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(OperateBean operateBean) {
                // Both branches build the same condition and differ only in the index passed to
                // updateCondition and notifyConditionChanged: the stored index here, -1 in the
                // else branch.
                if (conditionTempId != -1) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                    // Titles map to rule values: armed away "2", armed stay "1", disarmed "0", and
                    // any unmatched title also "0"; for example, tapping armed stay gives mode
                    // "1".
                    EnumRule rule = operateBean.getTitle().equals(getString(R.string.hs_away_armed)) ?
                            EnumRule.newInstance("mode", "2") : operateBean.getTitle().equals(getString(R.string.hs_stay_armed)) ?
                            EnumRule.newInstance("mode", "1") : operateBean.getTitle().equals(getString(R.string.home_security_mode_disarmed)) ?
                            EnumRule.newInstance("mode", "0") : EnumRule.newInstance("mode", "0");
                    // This local condition hides the field, so the parsed condition is not the one
                    // saved.
                    SceneCondition condition = createCondition(deviceBean, rule, operateBean.getTitle());
                    SceneDataManager.getInstance().updateCondition(sceneId, condition, conditionTempId);
                    SceneEditCache.notifyConditionChanged(conditionTempId);
                    SceneEditCache.notifyChanged();
                    finish();
                } else {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                    EnumRule rule = operateBean.getTitle().equals(getString(R.string.hs_away_armed)) ?
                            EnumRule.newInstance("mode", "2") : operateBean.getTitle().equals(getString(R.string.hs_stay_armed)) ?
                            EnumRule.newInstance("mode", "1") : operateBean.getTitle().equals(getString(R.string.home_security_mode_disarmed)) ?
                            EnumRule.newInstance("mode", "0") : EnumRule.newInstance("mode", "0");
                    SceneCondition condition = createCondition(deviceBean, rule, operateBean.getTitle());
                    // A new condition also goes through updateCondition, with -1 as its index.
                    SceneDataManager.getInstance().updateCondition(sceneId, condition, -1);
                    SceneEditCache.notifyConditionChanged(-1);
                    SceneEditCache.notifyChanged();
                    finish();
                }
            }
        });
}

    /**
     * Sets the entity id from the device, the tapped title as the name, type 12, sub-id
     * "condition", and the security-modes string as the display text.
     */
    private SceneCondition createCondition(DeviceBean deviceBean, Rule rule, String modeName) {
        SceneCondition condition = new SceneCondition();
        condition.setEntityId(deviceBean.getDevId());
        condition.setEntityName(modeName);
        condition.setEntityType(12);
        condition.setEntitySubIds("condition");
        condition.setExprDisplay(getString(R.string.home_security_security_modes));
        // With a rule, the expression list holds exactly one element, the rule's expr; with a null
        // rule no expression is set.
        if (rule != null) {
            List<Object> exprData = new ArrayList<>();
            exprData.add(rule.getExpr());
            condition.setExpr(exprData);
        }

        // The icon is chosen by the entity name, which is the tapped title; a name matching none
        // of the three titles leaves the icon unset.
        if (condition.getEntityName().equals(getString(R.string.hs_away_armed))) {
            condition.setIconUrl("https://images.example/smart_res/hs/armed_leaving_2x.png");
        } else if (condition.getEntityName().equals(getString(R.string.hs_stay_armed))) {
            condition.setIconUrl("https://images.example/smart_res/hs/armed_staying_2x.png");
        } else if (condition.getEntityName().equals(getString(R.string.home_security_mode_disarmed))) {
            condition.setIconUrl("https://images.example/smart_res/hs/disarmed_2x.png");
        }

        return condition;
    }

    @Override
    public String getPageName() {
        return "TYZigbeeConditionOperateListActivity";
    }
}
