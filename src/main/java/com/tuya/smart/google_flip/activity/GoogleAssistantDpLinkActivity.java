/*
 * Shows the Google Assistant linking screen for a device. onCreate reads dp_link, devId and
 * other_link from the launching Intent, prepares the toolbar and views, and then wires two
 * controls to a GoogleFlipAuthPresenter. The link button calls requestLink with the dp link, and
 * the "more connect" text calls openOtherLink with the other link and device id. The presenter is
 * created after the listeners are attached, which works because the listeners read the presenter
 * field only when clicked. The presenter is released in onDestroy.
 */
package com.tuya.smart.google_flip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.google_flip.view.IGoogleFlipAuthView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.test.service.google_flip.R;

import unnamed.BaseActivity;
import unnamed.GoogleFlipAuthPresenter;

public class GoogleAssistantDpLinkActivity extends BaseActivity
        implements IGoogleFlipAuthView {
    private String dpLink;
    private String devId;
    private String otherLink;
    private GoogleFlipAuthPresenter presenter;
    private LoadingButton linkButton;
    private TextView moreConnectText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_dp_link);
        Intent intent = getIntent();
        dpLink = intent.getStringExtra("dp_link");
        devId = intent.getStringExtra("devId");
        otherLink = intent.getStringExtra("other_link");
        hideTitleBarLine();
        setupToolbar();
        initHomeButton();
        initViews();
        initPlaceholder();
        initListeners();
        initPresenter();
    }

    /**
     * Extends the base toolbar setup by hiding the title bar line as well; onCreate also hides it
     * just before calling this method.
     */
    @Override
    public void setupToolbar() {
        super.setupToolbar();
        hideTitleBarLine();
    }

    private void initHomeButton() {
        setDisplayHomeAsUpEnabled();
    }

    private void initPresenter() {
        this.presenter = new GoogleFlipAuthPresenter(this, this);
    }

    private void initListeners() {
        // The main button starts linking by passing the data-point link from the Intent to the
        // presenter.
        this.linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                presenter.requestLink(dpLink);
            }
        });
        // The secondary text leads to the other connection options for the same device id.
        moreConnectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                presenter.openOtherLink(otherLink, devId);
            }
        });
    }

    private void initViews() {
        linkButton = findViewById(R.id.btn_link);
        moreConnectText = findViewById(R.id.tv_more_connect);
        // A missing or empty devId gives the generic connect-type label, and a present devId gives
        // the label that also mentions voice control.
        if (TextUtils.isEmpty(devId)) {
            moreConnectText.setText(getString(R.string.more_connect_type));
        } else {
            moreConnectText.setText(getString(R.string.more_connect_and_voice));
        }
    }

    @Override
    public void onAuthUrl(String url) {

    }

    @Override
    public void onJumpUrl(String backUrl, String jumpUrl) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the base activity has been torn down.
        this.presenter.onDestroy();
    }

    private void initPlaceholder() {
    }

    @Override
    public String getPageName() {
        // Returns a fixed name string that identifies this screen.
        return "GoogleAssistantDpLinkActivity";
    }
}
