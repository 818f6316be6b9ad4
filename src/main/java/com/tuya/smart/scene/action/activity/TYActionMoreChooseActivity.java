/*
 * Second-level action menu reached from TYActionChooseActivity. It reads the same intent extras,
 * shows task counts, hides or dims entries by scene type and flags, then routes clicks to
 * SceneActionHelper. Unlike the first menu, it has no "more" entry, lets type 3 as well as type 1
 * use the execute and message entries, and calls the three-argument chooseDevices. The helper is
 * built at the end of initData and released in onDestroy.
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

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.MicroContextHolder;
import unnamed.SceneActionHelper;
import unnamed.SceneDataManager;

public class TYActionMoreChooseActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = TYActionMoreChooseActivity.class.getSimpleName();
    private View executeLayout;
    private View touchSmartLayout;
    private View messageLayout;
    private View delayLayout;
    private View devicesLayout;
    private SceneActionHelper helper;
    private StatService statService;
    /**
     * Type 0 dims execute and message, types 2 and 9 hide all but devices, and types 1 and 3
     * enable execute and message.
     */
    private int type;
    private List<SceneTask> manualTasks;
    private List<SceneTask> smartTasks;
    private TextView exeSizeText, touchSizeText;
    private boolean isRNZigbee;
    /**
     * Read from the intent and passed on to chooseDevices; when true, every entry except devices
     * is hidden.
     */
    private boolean allDevices;


    private ImageView executeIcon;
    private ImageView messageIcon;

    private TextView executeText;
    private TextView messageText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_ty_choose_action_more);
        // Checked for null before each stat call, so tracking is simply skipped when the service
        // is absent.
        statService = (StatService) MicroContextHolder.getInstance().getService(StatService.class.getName());
        setupToolbar();
        setDisplayHomeAsUpEnabled();
        bindViews();
        initData();
        bindClickListeners();
    }

    private void bindViews() {
        executeLayout = findViewById(R.id.ll_execute_secene);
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
        // The main chooser forwards messageExist, so a scene holds one message action at most.
        boolean messageExist = intent.getBooleanExtra("messageExist", false);
        // A missing task list counts as zero and leaves its label empty.
        int exeSize = manualTasks == null ? 0 : manualTasks.size();
        int touchSize = smartTasks == null ? 0 : smartTasks.size();

        if (exeSize == 0) {
            exeSizeText.setText("");
        } else {
            // For example, 2 manual tasks turns the "%s" in the template into "2".
            exeSizeText.setText(getString(R.string.ty_will_exe).replace("%s", "" + exeSize));
        }
        if (touchSize == 0) {
            touchSizeText.setText("");
        } else {
            touchSizeText.setText(getString(R.string.ty_will_touch).replace("%s", "" + touchSize));
        }

        // Type 3 falls through all three branches, so its entries stay fully visible and enabled.
        if (type == 0) {
            executeIcon.setImageResource(R.drawable.scene_disable_action_icon);
            messageIcon.setImageResource(R.drawable.scene_disable_action_icon);
            executeText.setAlpha(0.4f);
            messageText.setAlpha(0.4f);
        } else if (type == 2) {
            executeLayout.setVisibility(View.GONE);
            touchSmartLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
            delayLayout.setVisibility(View.GONE);
        } else if (type == 9){
            executeLayout.setVisibility(View.GONE);
            touchSmartLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
            delayLayout.setVisibility(View.GONE);
        }

        // Hides the message entry regardless of type when the scene already has a message action.
        if (messageExist) {
            messageLayout.setVisibility(View.GONE);
        }

        //Zigbee, all-devices or panel-bound scenes only offer device actions
        if (isRNZigbee || allDevices || SceneDataManager.getInstance().getPanelManager().isBoundForPanel()) {
            // Hides the same four entries as types 2 and 9, so a Zigbee or panel-bound type 1
            // scene still offers only devices.
            executeLayout.setVisibility(View.GONE);
            touchSmartLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
            delayLayout.setVisibility(View.GONE);
        }
        // Built last so that every click branch below has a helper.
        helper = new SceneActionHelper(this);
    }

    private void bindClickListeners() {
        executeLayout.setOnClickListener(this);
        touchSmartLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        delayLayout.setOnClickListener(this);
        // Five entries are wired; this screen has no more entry to open.
        devicesLayout.setOnClickListener(this);

    }


    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the view tracker, then dispatches by view id.
        ViewTrackerAgent.onClick(v);
        if (v.getId() == R.id.ll_execute_secene) {
            // Types 1 and 3 can pick manual tasks; any other type sees an explanatory dialog.
            if (type == 1 || type == 3) {
                if (null != statService) {
                    statService.a("4ogkeFZHi5Nrhf1vPQwZR");
                }
                helper.chooseManualTasks(manualTasks, true);
            } else {
                // Dialog errors are caught and printed rather than propagated out of onClick.
                try {
                    FamilyDialogUtils.a(this, "",
                            this.getString(R.string.scene_manual_not_support_one_click_execute),
                            this.getString(R.string.ty_confirm), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (v.getId() == R.id.ll_touch_smart) {
            // Type 3 logs the non-type-1 stat id here, unlike in the execute and message branches.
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
            // Message selection uses the same type 1 or 3 rule as manual tasks.
            if (type == 1 || type == 3) {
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
            // Three-argument form, without the trailing true that the first menu passes.
            helper.chooseDevices(type, isRNZigbee, allDevices);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the helper once and clears the reference before the base teardown.
        if (helper != null) {
            helper.onDestroy();
            helper = null;
        }
        super.onDestroy();
    }
}
