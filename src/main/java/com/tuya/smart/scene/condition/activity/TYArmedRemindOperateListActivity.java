/*
 * Lets the user pick the arm-reminder mode of a scene action from two rows, away armed and
 * disarmed, shown through ZigbeeDevOperateListAdapter. onCreate reads the scene id and an action
 * index from the intent. When the index points at an existing armReminder action in the edited
 * scene, that action is kept and its stored mode preselects a row. A tap maps the row's title to a
 * mode, then either rewrites the kept action or adds a new one through SceneDataManager, notifies
 * SceneEditCache and closes the screen.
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

public class TYArmedRemindOperateListActivity extends BaseActivity {



    private RecyclerView recyclerView;
    private ZigbeeDevOperateListAdapter adapter;
    /**
     * Index of the action being edited in the edit scene's action list; -1, the default when the
     * extra is missing, means a new action.
     */
    int taskTempId;
    String devId;
    String sceneId;
    /**
     * The action at taskTempId, set only when that index is in range; the click handler edits it
     * in place.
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
        setTitle(getString(R.string.hs_scene_select_reminder));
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
        operateBeanModeOne.setTitle(getString(R.string.hs_scene_away_armed));
        data.add(operateBeanModeOne);
        OperateBean operateBeanModeTwo = new OperateBean();
        operateBeanModeTwo.setTitle(getString(R.string.hs_scene_disarmed));
        data.add(operateBeanModeTwo);

        List<SceneTask> tasks = SceneDataManager.getInstance().getEditScene().getActions();
        // The index must be below the list size: for example, index 2 with two actions is skipped,
        // task stays null and a tap adds a new action.
        if (taskTempId != -1 && tasks != null && tasks.size() > taskTempId) {
            task = tasks.get(taskTempId);
            if (task != null && TextUtils.equals(task.getActionExecutor(), "armReminder")) {
                String mode = (String) task.getExecutorProperty().get("mode");
                // Mode is read as a string because createTask and updateTask store it as one; "2"
                // selects away armed, "1" disarmed, and any other value selects nothing.
                if ("2".equals(mode)) {
                    operateBeanModeOne.setChoose(true);
                } else if ("1".equals(mode)) {
                    operateBeanModeTwo.setChoose(true);
                }
            }
        }

        adapter.setOperates(data);
        adapter.setOnItemClickListener(new ZigbeeDevOperateListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(OperateBean operateBean) {
                // The mode comes from the tapped title: away armed gives 2, disarmed gives 1, and
                // any other title falls back to 2, so tapping disarmed stores "1".
                Integer mode = operateBean.getTitle().equals(getString(R.string.hs_scene_away_armed)) ?
                        2 : operateBean.getTitle().equals(getString(R.string.hs_scene_disarmed)) ? 1 : 2;
                //no edit
                if (taskTempId == -1) {
                    SceneTask sceneTask = createTask(mode, operateBean.getTitle());
                    SceneDataManager.getInstance().addAction(sceneId, sceneTask);
                } else if (task != null && TextUtils.equals(task.getActionExecutor(), "armReminder")) {
                    //edit
                    updateTask(mode, operateBean.getTitle());
                    // updateTask has already changed this same task object, which is passed back
                    // with its index.
                    SceneDataManager.getInstance().updateAction(sceneId, task, taskTempId);
                } else {
                    // An index that is out of range or points at a different kind of action leads
                    // to a new action being added, leaving the existing one untouched.
                    SceneTask sceneTask = createTask(mode, operateBean.getTitle());
                    SceneDataManager.getInstance().addAction(sceneId, sceneTask);
                }
                // Both the add and the edit paths report -1 as the changed action position.
                SceneEditCache.notifyActionChanged(-1);
                SceneEditCache.notifyChanged();
                finish();
            }
        });
    }

    /**
     * Each call takes a fresh entity id from EntityIdProvider and stores the mode as text; for
     * example, 2 becomes "2".
     */
    private SceneTask createTask(Integer mode, String name) {
        SceneTask task = new SceneTask();
        task.setActionExecutor("armReminder");
        Map<String, Object> executor = new HashMap<>();
        executor.put("mode", "" + mode);
        task.setExecutorProperty(executor);

        task.setEntityId("" + EntityIdProvider.nextId());
        task.setEntityName(name);
        return task;
    }

    private void updateTask(Integer mode, String name) {
        // A new map replaces the old executor properties, so any other keys the action had are
        // dropped. task must be non-null, which the caller checks first.
        Map<String, Object> executor = new HashMap<>();
        executor.put("mode", "" + mode);
        task.setEntityName(name);
        task.setExecutorProperty(executor);
    }

    @Override
    public String getPageName() {
        return "TYZigbeeConditionOperateListActivity";
    }
}
