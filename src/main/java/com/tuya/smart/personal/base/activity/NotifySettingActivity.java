/*
 * Shows the notification settings screen as a vertical list of switch rows. onCreate builds the
 * toolbar and the list with its adapter, shows an optional toast from the launching intent, and
 * creates the SettingPresenter last. Switch toggles and activity results are handed to the
 * presenter. The list is filled through updateSettingList, which keeps only the feedback entries
 * for display.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.ISettingView;
import com.syteno.stencil.adapter.MenuList2Adapter;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.RecyclerViewHelper;
import unnamed.SettingPresenter;
import unnamed.ToastUtils;

/**
 * 通知设置页面
 */
public class NotifySettingActivity extends BaseActivity implements ISettingView {

    private RecyclerView feedbackRecyclerView;
    private MenuList2Adapter feedbackAdapter;
    private SettingPresenter settingPresenter;
    private MenuList2Adapter.OnSwitchButtonCheckedListener switchListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_notify_setting);
        setupToolbar();
        initActionBar();
        initViews();
        handleIntentExtra();
        // Created last. The switch listener reads settingPresenter only when a switch is toggled,
        // so the presenter does not have to exist when the listener is built.
        initPresenter();
    }

    private void handleIntentExtra() {
        Intent intent = getIntent();
        if (intent != null){
            String content = intent.getStringExtra("hello");
            // A missing or empty "hello" extra is skipped, so a plain launch shows no toast.
            if (!TextUtils.isEmpty(content)){
                ToastUtils.showToast(NotifySettingActivity.this, content);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the presenter after the base handling. This relies on onCreate having
        // already created the presenter.
        settingPresenter.onActivityResult(this, requestCode, resultCode, data);
    }

    private void initPresenter() {
        settingPresenter = new SettingPresenter(this, this);
    }

    private void setupRecyclerView(RecyclerView recyclerView, MenuList2Adapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The listener must already exist here, which is why initViews builds it before calling
        // this method.
        adapter.setOnSwitchButtonCheckedListener(switchListener);
        recyclerView.setAdapter(adapter);
        RecyclerViewHelper.setup(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets a one-pixel bottom offset, which leaves a thin gap that acts as a
                // separator.
                outRect.set(0, 0, 0, 1);
            }
        });
    }

    private void initViews() {
        switchListener = new MenuList2Adapter.OnSwitchButtonCheckedListener() {
            @Override
            public void onCheckedChanged(MenuBean menuBean, boolean checked) {
                settingPresenter.onSwitchChecked(menuBean, checked);
            }
        };

        feedbackRecyclerView = findViewById(R.id.recycler_setting_feedback);

        feedbackAdapter = new MenuList2Adapter(this);
        setupRecyclerView(feedbackRecyclerView, feedbackAdapter);
    }

    private void initActionBar() {
        setTitle(getString(R.string.home_security_notification_settings));
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void updateSettingList(List<MenuBean> beans) {
        // Receives the full setting list through ISettingView and shows only part of it.
        List<MenuBean> feedback = new ArrayList<>();
        for (MenuBean menuBean : beans) {
            // Only tags with the "start_feedback" prefix pass. For example, "start_feedback_push"
            // is kept and "sound" is dropped. An empty input hands the adapter an empty list.
            if (menuBean.getTag().startsWith("start_feedback")) {
                feedback.add(menuBean);
            }
        }
        feedbackAdapter.setData(feedback);
    }

    @Override
    public String getPageName() {
        return "NotifySettingActivity";
    }

}
