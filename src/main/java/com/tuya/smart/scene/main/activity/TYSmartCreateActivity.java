/*
 * Drives the screen for building a new smart scene: a two-page pager where page 0 picks a
 * condition and page 1 picks a task, plus a bottom sliding drawer listing existing scenes and
 * templates. Clicks from the pager adapter come back through the listener methods and are turned
 * into presenter calls, using numeric condition codes or action-name strings. Pages share state
 * through the edit scene's condition list in SceneDataManager: confirming a condition trims that
 * list to one entry and moves to page 1, and going back to page 0 clears it. The tab colours and
 * the adapter's disabled state follow the selected page and whether the remaining condition is
 * manual execution.
 */
package com.tuya.smart.scene.main.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.widget.ClickableSlidingDrawer;
import com.tuya.smart.scene.base.widget.CustomScrollViewPager;
import com.tuya.smart.scene.main.adapter.TYSmartCreateAdapter;
import com.tuya.smart.scene.main.adapter.delegate.OnCreateByTemplateItemListener;
import com.tuya.smart.scene.main.view.ISmartCreateView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.SceneDataManager;
import unnamed.FixedSpeedScroller;
import unnamed.TemplateSceneAdapter;
import unnamed.SpaceItemDecoration;
import unnamed.SmartCreatePresenter;
import unnamed.SceneUtils;
import unnamed.DensityUtils;
import unnamed.ToastUtils;
import unnamed.BaseActivity;

/**
 * Desc: 创建智能
 */
public class TYSmartCreateActivity extends BaseActivity implements ViewPager.OnPageChangeListener, TYSmartCreateAdapter.OnConditionAndActionClickListener, ISmartCreateView {
    private ImageView conditionTaskIcon;
    /**
     * Two-page pager; swiping is switched on and off per page in onPageSelected rather than left
     * to the user.
     */
    private CustomScrollViewPager scenePager;
    private TextView conditionTabView;
    private TextView conditionDescView;
    private TextView taskTabView;
    /**
     * Supplies both pages and reports item clicks back to this activity through
     * OnConditionAndActionClickListener.
     */
    private TYSmartCreateAdapter createAdapter;
    private SmartCreatePresenter presenter;

    private ClickableSlidingDrawer slidingDrawer;
    /**
     * Overlay shown only while the drawer is fully open, driven by the drawer's status callbacks.
     */
    private View greyMaskView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_create_smart);
        SceneUtils.setStatusBarColor(this, 0xF0F0F0, false, true);
        setupToolbar();
        hideTitleBarLine();
        initViews();
        initPresenter();
        initDrawer();
    }

    @Override
    public String getPageName() {
        return TYSmartCreateActivity.class.getName();
    }

    private void initViews() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.scene_create_smart);
        ((ViewGroup) (mToolBar.getParent())).setBackgroundColor(0x00000000);
        conditionTaskIcon = findViewById(R.id.iv_condition_task);
        scenePager = findViewById(R.id.vp_smart);
        conditionTabView = findViewById(R.id.tv_set_condition);
        taskTabView = findViewById(R.id.tv_set_task);
        conditionDescView = findViewById(R.id.tv_condition_desc);
        createAdapter = new TYSmartCreateAdapter(this);
        scenePager.setAdapter(createAdapter);
        scenePager.addOnPageChangeListener(this);
        //不能滑动
        scenePager.setScrollable(false);
        // Each callback from the adapter lands in one of the on... methods further down this
        // class.
        createAdapter.setClickListener(this);
        greyMaskView = findViewById(R.id.fl_grey);
        try {
            // replace the pager's scroller to slow down page switching
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(scenePager.getContext(),
                    new AccelerateInterpolator());
            field.set(scenePager, scroller);
            // The duration is set on the scroller after it has been placed into the pager.
            scroller.setDuration(400);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPresenter() {
        //默认选中条件
        highlightConditionTab();
        // The condition tab is coloured before the presenter exists, so the screen opens on page 0
        // with the condition tab highlighted.
        presenter = new SmartCreatePresenter(this, this, 0);
    }

    private void initDrawer() {
        slidingDrawer = findViewById(R.id.slidingdrawer);
        // The click only toggles the drawer; the grey mask is changed by the status listener once
        // the drawer has fully opened or closed, not during the slide.
        findViewById(R.id.handle).setOnClickListener(v -> {
            ViewTrackerAgent.onClick(v);
            slidingDrawer.toggle();
        });
        slidingDrawer.setOnStatusChangeListener(new ClickableSlidingDrawer.OnStatusChangeListener() {
            @Override
            public void onOpened() {
                showGreyMask();
            }

            @Override
            public void onOpening() {

            }

            @Override
            public void onClosing() {

            }

            @Override
            public void onClosed() {
                hideGreyMask();
            }
        });
        /*设置关闭位置距离底部61dp*/
        slidingDrawer.setClosedPostionHeight(DensityUtils.dp2px(this, 61f));

        List<SmartSceneBean> sceneList = SceneDataManager.getInstance().getSceneList();
        List<SmartSceneBean> templateList = SceneDataManager.getInstance().getTemplateList();
        // With no scenes and no templates the whole drawer, handle included, is removed from the
        // layout and its list is never set up.
        if (sceneList.isEmpty() && templateList.isEmpty()) {
            slidingDrawer.setVisibility(View.GONE);
        } else {
            slidingDrawer.setVisibility(View.VISIBLE);
            RecyclerView templateView = findViewById(R.id.rv_scene_create_template);
            // Tapping an item only previews it through the presenter, while the item's create
            // button builds a scene from it.
            TemplateSceneAdapter templateSceneAdapter = new TemplateSceneAdapter(getBaseContext(), new OnCreateByTemplateItemListener() {

                @Override
                public void onItemClick(int position, SmartSceneBean smartSceneBean) {
                    presenter.previewTemplate(smartSceneBean);
                }

                @Override
                public void onCreateClick(SmartSceneBean smartSceneBean) {
                    presenter.createFromTemplate(smartSceneBean, 1);
                }
            });
            GridLayoutManager templateLayoutManager = new GridLayoutManager(getBaseContext(), 2);
            // The adapter's own span lookup decides how many of the grid's two columns each item
            // fills.
            templateLayoutManager.setSpanSizeLookup(templateSceneAdapter.getSpanSizeLookup());
            templateView.addItemDecoration(new SpaceItemDecoration(this.getApplicationContext()));
            templateView.setLayoutManager(templateLayoutManager);
            templateView.setAdapter(templateSceneAdapter);
            // Data is handed over last, after the layout manager and adapter are attached, so the
            // first layout already uses the grid settings.
            templateSceneAdapter.setData(sceneList, templateList);
        }
    }

    private void showGreyMask() {
        greyMaskView.setVisibility(View.VISIBLE);
        // 0x7f000000 is black at about half alpha, which dims the content behind the opened
        // drawer.
        greyMaskView.setBackgroundColor(0x7f000000);
    }

    private void hideGreyMask() {
        greyMaskView.setVisibility(View.GONE);
        // Resetting to transparent as well as hiding keeps a later showGreyMask from starting with
        // a stale colour.
        greyMaskView.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * The condition tab and its description get the title colour and the task tab gets the
     * disabled colour; highlightTaskTab applies the reverse.
     */
    private void highlightConditionTab() {
        taskTabView.setTextColor(getResources().getColor(R.color.uispecs_text_color_disabled));
        conditionTabView.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        conditionDescView.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
    }

    /**
     * Besides swapping the tab colours, this method reduces the edit scene's conditions and sets
     * the adapter's disabled state from the condition that is left.
     */
    private void highlightTaskTab() {
        taskTabView.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        conditionTabView.setTextColor(getResources().getColor(R.color.uispecs_text_color_disabled));
        conditionDescView.setTextColor(getResources().getColor(R.color.uispecs_text_color_disabled));
        List<SceneCondition> conditions = SceneDataManager.getInstance().getEditScene().getConditions();
        if (conditions != null && !conditions.isEmpty()) {
            // Only one element is removed per call, so [A, B] becomes [B]; a single-element list
            // is left as it is.
            if (conditions.size() > 1) {
                conditions.remove(0);
            }
            // entity type 99: manual execution
            if (conditions.get(0).getEntityType() == 99) {
                // A manual-execution condition puts the task page in its disabled state; any other
                // condition type clears it.
                createAdapter.updateDisabledState(true);
            } else {
                createAdapter.updateDisabledState(false);
            }
        } else {
            // An empty list gets a manual-execution condition appended, so the task page acts as
            // if the user had chosen manual execution.
            SceneCondition sceneCondition = new SceneCondition();
            sceneCondition.setEntityType(99);
            if (conditions == null) {
                conditions = new ArrayList<>();
            }
            conditions.add(sceneCondition);
            createAdapter.updateDisabledState(true);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {

    }

    @Override
    public void onPageSelected(int position) {
        // Going back to page 0 resets the condition step: icon, colours, cleared description and
        // cleared conditions. Swiping is then locked so page 1 can only be reached again through
        // onConditionConfirm.
        if (position == 0) {
            conditionTaskIcon.setImageResource(R.drawable.scene_set_condition);
            highlightConditionTab();
            conditionDescView.setText("");
            List<SceneCondition> conditions = SceneDataManager.getInstance().getEditScene().getConditions();
            if (conditions != null) conditions.clear();
            scenePager.setScrollable(false);
        } else {
            conditionTaskIcon.setImageResource(R.drawable.scene_set_task);
            highlightTaskTab();
            // Swiping is allowed only on page 1, so the user can swipe back to the condition page.
            scenePager.setScrollable(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onConditionConfirm() {
        List<SceneCondition> conditions = SceneDataManager.getInstance().getEditScene().getConditions();
        if (conditions != null && !conditions.isEmpty()) {
            int size = conditions.size();
            // Removes from the front size - 1 times, keeping only the last one added; for example,
            // three conditions [A, B, C] leave [C].
            for (int i = 0; i < size - 1; i++) {
                conditions.remove(0);
            }

            SceneCondition condition = conditions.get(0);
            if (condition.getEntityType() != 99) {
                String description = buildConditionDesc(condition);
                conditionDescView.setText(description);
                scenePager.postDelayed(new Runnable() {
                    public void run() {
                        scenePager.setCurrentItem(1);
                    }
                }, 300);
            } else {
                // A manual-execution condition shows the fixed click-to-execute text and switches
                // pages sooner, 100 instead of 300.
                conditionDescView.setText(R.string.scene_click_execute);
                scenePager.postDelayed(new Runnable() {
                    public void run() {
                        scenePager.setCurrentItem(1);
                    }
                }, 100);
            }


        }

    }

    /**
     * Starts from the condition's exprDisplay, or its entity name when that is empty, then
     * replaces or decorates this text for geofence, timer, face and member-home types.
     */
    private String buildConditionDesc(SceneCondition condition) {
        String description;
        if (TextUtils.isEmpty(condition.getExprDisplay())) {
            description = condition.getEntityName();
        } else {
            description = condition.getExprDisplay();
        }
        // entity type 10: geofence
        if (condition.getEntityType() == 10) {
            List<Object> rule = condition.getExpr();
            if (rule == null || rule.size() <= 0) {
                return description;
            }

            // The first expr entry is read as a list whose third item is the direction: "enter"
            // picks the arrive text and anything else picks the leave text. A shorter list keeps
            // the base text.
            List<Object> rule0 = (List<Object>) rule.get(0);
            if ((rule0 != null) && (rule0.size() > 2)) {
                if (TextUtils.equals((String) rule0.get(2), "enter")) {
                    description = getString(R.string.ty_geofence_arrive_desc);
                } else {
                    description = getString(R.string.ty_geofence_leave_desc);
                }
            }

            // Once expr is non-empty, the entity name is appended after a space, even when the
            // direction text was not set.
            description = description + " " + condition.getEntityName();

        // entity type 6: timer
        } else if (condition.getEntityType() == 6) {

            // In 24-hour format the base text is used unchanged and only gets the timer label in
            // front.
            if (!SceneUtils.is12HourFormat(this)) {
                description = getString(R.string.timer) + ":" + description;
                return description;
            }

            List<Object> rule = condition.getExpr();
            if (rule == null || rule.size() <= 0) {
                description = getString(R.string.timer) + ":" + description;
                return description;
            }

            // The first expr entry is read as a map, and its "time" value such as "13:05" is split
            // on the colon. "13:05" gives PM 1:05, "12:00" gives PM 12:00 and "00:30" gives AM
            // 12:30.
            Map<String, String> timer = (Map<String, String>) rule.get(0);
            String time = timer.get("time");
            String[] times = time.split(":");
            try {
                int hour = Integer.parseInt(times[0]);
                int minutes = Integer.parseInt(times[1]);
                if(hour >= 12){
                    hour = (hour == 12 ? 12 : (hour - 12));
                    description = getString(R.string.timer_pm) + " " + hour + ":" + SceneUtils.formatTwoDigits(minutes);
                }else{
                    hour = hour == 0 ? 12 : hour;
                    description = getString(R.string.timer_am) + " " + hour + ":" + SceneUtils.formatTwoDigits(minutes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The timer label is added in front whether or not the 12-hour conversion succeeded.
            description = getString(R.string.timer) + ":" + description;
        // entity type 9: face recognition
        } else if (condition.getEntityType() == 9) {
            description = getString(R.string.scene_recognize_face);
        // entity type 11: family member back home
        } else if (condition.getEntityType() == 11) {
            description = getString(R.string.ty_scene_member_back_home);
        }
        return description;
    }

    @Override
    public void updateAdapterSwitches(boolean openAlarm, boolean openWeather) {
        // The presenter reports whether the alarm and weather options are on, and the adapter
        // restyles those items to match.
        createAdapter.updateItemBackgrounds(openAlarm, openWeather);
    }


    @Override
    public void onClickExecute() {
        presenter.selectManualExecute();
    }

    /**
     * Each condition button forwards a fixed numeric code to presenter.openCondition, and the code
     * is passed through without being checked here.
     */
    @Override
    public void onSecurityMode() {
        presenter.openCondition(33);
    }

    @Override
    public void onWeatherChange() {
        presenter.openCondition(3);
    }

    @Override
    public void onAlarm() {
        presenter.openCondition(12);
    }

    @Override
    public void onGeofence() {
        presenter.openCondition(14);
    }

    @Override
    public void onTimer() {
        presenter.openCondition(6);
    }

    @Override
    public void onSecurityDevice() {
        presenter.openCondition(1);
    }

    @Override
    public void onExecuteDevice() {
        // Actions are opened by a type string, and every call in this class passes true as the
        // second argument.
        presenter.openAction("dpIssue", true);
    }

    @Override
    public void onExecuteSmart() {
        List<SceneCondition> conditions = SceneDataManager.getInstance().getEditScene().getConditions();
        //手动执行
        if (conditions != null && !conditions.isEmpty() && conditions.get(0).getEntityType() == 99) {
            presenter.openAction("ruleTrigger", true);
        } else {
            presenter.openAction("ruleEnable", true);
        }
    }

    @Override
    public void onSendMessage() {
        List<SceneCondition> conditions = SceneDataManager.getInstance().getEditScene().getConditions();
        //手动执行
        if (conditions != null && !conditions.isEmpty() && conditions.get(0).getEntityType() == 99) {
            ToastUtils.showToast(this.getApplicationContext(), R.string.scene_manual_not_support_message);
        } else {
            presenter.openAction("appPushTrigger", true);
        }
    }

    @Override
    public void onDelay() {
        presenter.openAction("delay", true);
    }

    @Override
    public void onModeChange() {
        presenter.openAction("armedState", true);
    }

    @Override
    public void onArmReminder() {
        List<SceneCondition> conditions = SceneDataManager.getInstance().getEditScene().getConditions();
        //手动执行
        if (conditions != null && !conditions.isEmpty() && conditions.get(0).getEntityType() == 99) {
            ToastUtils.showToast(this.getApplicationContext(), R.string.scene_manual_not_support_message);
        } else {
            presenter.openAction("armReminder", true);
        }
    }

    @Override
    public void onFaceDetect() {
        presenter.openCondition(9);
    }

    @Override
    public void onFamilyGoHome() {
        presenter.openCondition(11);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check skips presenter cleanup when it was never created.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void showMaxTouchCountLimitDialog() {
        // Passes an empty title, the touch-count limit message and the acknowledge text, with a
        // listener that returns true on confirm and false on cancel.
        FamilyDialogUtils.a(this, "",
                this.getString(R.string.ty_scene_touch_max_count_limit),
                this.getString(R.string.ty_smart_scene_pop_know), "", false,
                new BooleanConfirmAndCancelListener() {

                    @Override
                    public boolean onConfirm(Object arg) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object arg) {
                        return false;
                    }
                });
    }

    @Override
    public void showMaxAutoCountLimitDialog() {
        // Same as the touch-count dialog, but with the automation-count limit message.
        FamilyDialogUtils.a(this, "",
                this.getString(R.string.ty_scene_auto_max_count_limit),
                this.getString(R.string.ty_smart_scene_pop_know), "", false,
                new BooleanConfirmAndCancelListener() {

                    @Override
                    public boolean onConfirm(Object arg) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object arg) {
                        return false;
                    }
                });
    }

}
