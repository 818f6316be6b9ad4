/*
 * Lets the user pick the security mode that a scene action sets, from three rows: armed away,
 * armed stay and disarmed. onCreate reads the scene id and an action index from the intent. If
 * that index holds an armedState action in the edited scene, the action is kept and its stored
 * mode preselects a row. A tap turns the row's title into a mode number and either rewrites the
 * kept action or adds a new one through SceneDataManager. It then notifies SceneEditCache and
 * closes the screen. Both written forms of the action carry the mode as text and an isNew flag set
 * to true.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.ZigbeeDevOperateListAdapter;
import com.tuya.smart.scene.base.bean.OperateBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseActivity;
import unnamed.EntityIdProvider;
import unnamed.RecyclerViewHelper;
import unnamed.SceneDataManager;
import unnamed.SceneEditCache;

public class TYZigbeeActionOperateListActivity extends BaseActivity {



    private RecyclerView recyclerView;
    private ZigbeeDevOperateListAdapter adapter;
    /**
     * Index of the action being edited; -1, also the default for a missing extra, means a new
     * action is added.
     */
    int taskTempId;
    String devId;
    String sceneId;
    /**
     * Holds the action at taskTempId only when that index is in range; it is the object updateTask
     * changes in place.
     */
    private SceneTask task;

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
        // The title is two strings joined directly, with no separator added here.
        setTitle(getString(R.string.select_more) + getString(R.string.home_security_security_modes));
        devId = getIntent().getStringExtra("devId");
        sceneId = getIntent().getStringExtra("extra_scene_id");
        taskTempId = getIntent().getIntExtra("extra_task_temp_id", -1);

        recyclerView = findViewById(R.id.rv_dev_list);
        RecyclerViewHelper.setup(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ZigbeeDevOperateListAdapter(this);
        recyclerView.setAdapter(adapter);

        ArrayList<OperateBean> data = new ArrayList<>();
        OperateBean operateBeanModeOne = new OperateBean();
        operateBeanModeOne.setTitle(getString(R.string.hs_notification_armed_away));
        data.add(operateBeanModeOne);
        OperateBean operateBeanModeTwo = new OperateBean();
        operateBeanModeTwo.setTitle(getString(R.string.hs_notification_armed_stay));
        data.add(operateBeanModeTwo);
        OperateBean operateBeanModeThree = new OperateBean();
        operateBeanModeThree.setTitle(getString(R.string.home_security_mode_disarmed));
        data.add(operateBeanModeThree);

        List<SceneTask> tasks = SceneDataManager.getInstance().getEditScene().getActions();
        // The index must be below the action count: for example, index 3 with three actions is
        // skipped, task stays null and a tap adds instead of editing.
        if (taskTempId != -1 && tasks != null && tasks.size() > taskTempId) {
            task = tasks.get(taskTempId);
            if (task != null && TextUtils.equals(task.getActionExecutor(), "armedState")) {
                String mode = (String) task.getExecutorProperty().get("mode");
                // Stored modes map back to rows as "2" armed away, "1" armed stay and "0"
                // disarmed; any other value leaves every row unselected.
                if ("2".equals(mode)) {
                    operateBeanModeOne.setChoose(true);
                } else if ("1".equals(mode)) {
                    operateBeanModeTwo.setChoose(true);
                } else if ("0".equals(mode)) {
                    operateBeanModeThree.setChoose(true);
                }
            }
        }

        adapter.setOperates(data);
        adapter.setOnItemClickListener(new ZigbeeDevOperateListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(OperateBean operateBean) {
                // Titles map to modes as armed away 2, armed stay 1 and disarmed 0, and an
                // unmatched title also gives 0; for example, tapping armed stay stores "1".
                Integer mode = operateBean.getTitle().equals(getString(R.string.hs_notification_armed_away)) ?
                        2 : operateBean.getTitle().equals(getString(R.string.hs_notification_armed_stay)) ? 1
                        : operateBean.getTitle().equals(getString(R.string.home_security_mode_disarmed)) ?
                        0 : 0;
                //no edit
                if (taskTempId == -1) {
                    // No index was passed, so a brand-new action is appended to the scene.
                    SceneTask sceneTask = createTask(mode, operateBean.getTitle());
                    SceneDataManager.getInstance().addAction(sceneId, sceneTask);
                } else if (task != null && TextUtils.equals(task.getActionExecutor(), "armedState")) {
                    //edit
                    updateTask(mode, operateBean.getTitle());
                    // The kept task has been changed by updateTask and is handed back with its
                    // original index.
                    SceneDataManager.getInstance().updateAction(sceneId, task, taskTempId);
                } else {
                    // An index that is out of range or points at a non-armedState action causes a
                    // new action to be added, leaving the existing one untouched.
                    SceneTask sceneTask = createTask(mode, operateBean.getTitle());
                    SceneDataManager.getInstance().addAction(sceneId, sceneTask);
                }
                // The add and edit paths both report -1 as the changed action position.
                SceneEditCache.notifyActionChanged(-1);
                SceneEditCache.notifyChanged();
                finish();
            }
        });
    }

    private SceneTask createTask(Integer mode, String name) {
        SceneTask task = new SceneTask();
        task.setActionExecutor("armedState");
        Map<String, Object> executor = new HashMap<>();
        executor.put("mode", "" + mode);
        // isNew is stored as a Boolean, while mode is stored as a String such as "2".
        executor.put("isNew", true);
        task.setExecutorProperty(executor);
        task.setEntityId("" + EntityIdProvider.nextId());
        task.setEntityName(name);
        return task;
    }

    private void updateTask(Integer mode, String name) {
        // The old executor map is replaced as a whole, so only mode and isNew remain on the edited
        // action.
        Map<String, Object> executor = new HashMap<>();
        executor.put("mode", "" + mode);
        executor.put("isNew", true);
        task.setEntityName(name);
        task.setExecutorProperty(executor);
    }

    @Override
    public String getPageName() {
        return "TYZigbeeActionOperateListActivity";
    }
}
