/*
 * Shows the scene action menu. It reads the scene type, the existing manual and smart tasks, flags
 * and ids from the launching intent, shows task counts, and hides or dims the entries the scene
 * cannot use. Each entry click logs a stat event when the service exists and then hands off to
 * SceneActionHelper, which is created at the end of initData and released in onDestroy. The "more"
 * entry forwards the same intent state to TYActionMoreChooseActivity. onCreate binds views before
 * initData writes to them, and the helper exists before any listener can fire.
 */
package com.tuya.smart.scene.action.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityNavigator;
import unnamed.BaseActivity;
import unnamed.MicroContextHolder;
import unnamed.SceneActionHelper;
import unnamed.SceneDataManager;

public class TYActionChooseActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = TYActionChooseActivity.class.getSimpleName();
    private View executeLayout, moreLayout;
    private View touchSmartLayout;
    private View messageLayout;
    private View delayLayout;
    private View devicesLayout;
    private SceneActionHelper helper;
    private StatService statService;
    /**
     * Scene kind from the intent, defaulting to 0. Type 0 dims execute and message, types 2 and 9
     * hide all but devices and more, and only type 1 lets execute and message proceed.
     */
    private int type;
    /**
     * Null when the intent lacks the extra; the counts and the helper receive it as is.
     */
    private List<SceneTask> manualTasks;
    private List<SceneTask> smartTasks;
    private TextView exeSizeText, touchSizeText;
    private boolean isRNZigbee;
    private boolean allDevices;
    private String gwId;
    private String sceneId;
    /**
     * Starts empty but is overwritten in initData by the intent extra, which is null when absent.
     */
    private Map<String, List<String>> taskDevDpMap = new HashMap<>();


    private ImageView executeIcon;
    private ImageView messageIcon;

    private TextView executeText;
    private TextView messageText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_ty_choose_action);
        // Checked for null before every stat call, so a missing service only skips tracking.
        statService = (StatService) MicroContextHolder.getInstance().getService(StatService.class.getName());
        setupToolbar();
        setDisplayHomeAsUpEnabled();
        bindViews();
        initData();
        bindClickListeners();
    }

    private void bindViews() {
        executeLayout = findViewById(R.id.ll_execute_secene);
        moreLayout = findViewById(R.id.ll_more);
        executeIcon = findViewById(R.id.iv_execute_right);
        executeText = findViewById(R.id.tv_execute_secene);

        touchSmartLayout = findViewById(R.id.ll_touch_smart);
        messageLayout = findViewById(R.id.ll_message_notice);
        messageIcon = findViewById(R.id.iv_message_right);
        messageText = findViewById(R.id.tv_message_notice);

        delayLayout = findViewById(R.id.ll_delay);
        devicesLayout = findViewById(R.id.ll_devices);
        exeSizeText = findViewById(R.id.tv_exe_size);
        touchSizeText =  findViewById(R.id.tv_touch_size);
    }


    private void initData() {
        setTitle(R.string.ty_choose_action);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        isRNZigbee = getIntent().getBooleanExtra("isRNZigbee", false);
        allDevices = getIntent().getBooleanExtra("create_scene_is_all_devices", false);
        manualTasks = (ArrayList<SceneTask>) intent.getSerializableExtra("manualTask");
        smartTasks = (ArrayList<SceneTask>) intent.getSerializableExtra("smartTask");
        sceneId = intent.getStringExtra("extra_scene_id");
        taskDevDpMap = (Map<String, List<String>>) intent.getSerializableExtra("taskDevDp");
        gwId = intent.getStringExtra("gwId");
        boolean messageExist = intent.getBooleanExtra("messageExist", false);
        // Null task lists count as zero, which blanks the count label below.
        int exeSize = manualTasks == null ? 0 : manualTasks.size();
        int touchSize = smartTasks == null ? 0 : smartTasks.size();

        if (exeSize == 0) {
            exeSizeText.setText("");
        } else {
            // Plain text substitution of the %s placeholder; for example, 3 manual tasks replaces
            // "%s" with "3".
            exeSizeText.setText(getString(R.string.ty_will_exe).replace("%s", "" + exeSize));
        }
        if (touchSize == 0) {
            touchSizeText.setText("");
        } else {
            touchSizeText.setText(getString(R.string.ty_will_touch).replace("%s", "" + touchSize));
        }

        // Type 0 keeps the entries visible but greys their icons and sets the text to 40% opacity;
        // clicks still reach onClick, which shows a dialog.
        if (type == 0) {
            executeIcon.setImageResource(R.drawable.scene_disable_action_icon);
            messageIcon.setImageResource(R.drawable.scene_disable_action_icon);
            executeText.setAlpha(0.4f);
            messageText.setAlpha(0.4f);
        } else if (type == 2) {
            // Type 2 leaves only the devices and more entries.
            executeLayout.setVisibility(View.GONE);
            touchSmartLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
            delayLayout.setVisibility(View.GONE);
        } else if (type == 9){
            // Type 9 is handled the same as type 2.
            executeLayout.setVisibility(View.GONE);
            touchSmartLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
            delayLayout.setVisibility(View.GONE);
        }

        // A scene that already has a message action hides the message entry, so a second one
        // cannot be added.
        if (messageExist) {
            messageLayout.setVisibility(View.GONE);
        }

        //Zigbee, all-devices or panel-bound scenes only offer device actions
        if (isRNZigbee || allDevices || SceneDataManager.getInstance().getPanelManager().isBoundForPanel()) {
            executeLayout.setVisibility(View.GONE);
            touchSmartLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
            delayLayout.setVisibility(View.GONE);
        }

        // Created after the views are configured; every click branch depends on it.
        helper = new SceneActionHelper(this);
    }

    private void bindClickListeners() {
        executeLayout.setOnClickListener(this);
        touchSmartLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        delayLayout.setOnClickListener(this);
        devicesLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
    }


    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the view tracker before dispatching by view id.
        ViewTrackerAgent.onClick(v);
        if (v.getId() == R.id.ll_execute_secene) {
            // Only type 1 can pick manual tasks here; other types get an explanatory dialog
            // instead.
            if (type == 1) {
                if (null != statService) {
                    statService.a("4ogkeFZHi5Nrhf1vPQwZR");
                }
                helper.chooseManualTasks(manualTasks, true);
            } else {
                // Dialog errors are caught and printed so a failed dialog does not end the click
                // handling with an exception.
                try {
                    FamilyDialogUtils.a(this, "",
                            this.getString(R.string.scene_manual_not_support_one_click_execute),
                            this.getString(R.string.ty_confirm), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (v.getId() == R.id.ll_touch_smart) {
            // Smart-task selection opens for every type; only the stat event id differs between
            // type 1 and the rest.
            if (type == 1) {
                if (null != statService) {
                    statService.a("4AsKmiz6AxOqF4JNVYTqW");
                }
            } else {
                if (null != statService) {
                    statService.a("4hgX5gsToswUVkUaHRfWs");
                }
            }
            helper.chooseSmartTasks(smartTasks, true);
        } else if (v.getId() == R.id.ll_message_notice) {
            // Message actions follow the same type-1-only rule as manual tasks.
            if (type == 1) {
                if (null != statService) {
                    statService.a("4RnpMkYs96bF83UeBrifT");
                }
                helper.chooseMessage();
            } else {
                try {
                    FamilyDialogUtils.a(this, "",
                            this.getString(R.string.scene_manual_not_support_message),
                            this.getString(R.string.ty_confirm), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (v.getId() == R.id.ll_delay) {
            helper.chooseDelay();
        } else if (v.getId() == R.id.ll_devices) {
            // Unlike the more screen, this call passes a fourth argument, true.
            helper.chooseDevices(type, isRNZigbee, allDevices, true);
        } else if (v.getId() == R.id.ll_more) {
            openMoreActions();
        }
    }

    /**
     * Forwards the scene state, with whether it already has a message action, to the "more"
     * screen; the Zigbee gateway id and the all-devices flag are added only when set, so the
     * defaults there read false or null.
     */
    public void openMoreActions() {
        Intent intent = new Intent(TYActionChooseActivity.this, TYActionMoreChooseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("manualTask", (Serializable) manualTasks);
        intent.putExtra("smartTask", (Serializable) smartTasks);
        intent.putExtra("extra_scene_id", sceneId);
        intent.putExtra("taskDevDp", (Serializable) taskDevDpMap);
        // Re-read from the launching intent because initData keeps messageExist only as a local.
        intent.putExtra("messageExist", getIntent().getBooleanExtra("messageExist", false));
        if (isRNZigbee) {
            intent.putExtra("isRNZigbee", true);
            intent.putExtra("gwId", gwId);
        }
        if (allDevices) {
            intent.putExtra("create_scene_is_all_devices", true);
        }
        ActivityNavigator.startActivityForResult(this, intent, 0, false);
    }

    @Override
    public void onDestroy() {
        // Releases the helper before the base teardown and nulls it, so the release cannot run a
        // second time.
        if (helper != null) {
            helper.onDestroy();
            helper = null;
        }
        super.onDestroy();
    }
}
