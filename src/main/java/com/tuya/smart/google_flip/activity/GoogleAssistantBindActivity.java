/*
 * Shows a Google Assistant screen for a device that already has a link. onCreate reads dp_link,
 * devId, other_link and skill from the launching Intent, then builds the toolbar, views and
 * listeners. The toolbar's right-hand text button and the speech example text both hand their work
 * to a GoogleFlipAuthPresenter: the first calls requestLink with the dp link, the second
 * openOtherLink with the other link and device id. The extras must be read before initViews,
 * because the speech text and the warning text depend on devId and skill. The presenter is created
 * last and released in onDestroy.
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

public class GoogleAssistantBindActivity extends BaseActivity
        implements IGoogleFlipAuthView {
    /**
     * Filled once from the Intent extras in onCreate and only read afterwards by the click
     * handlers, which pass these values to the presenter.
     */
    private String dpLink;

    private String otherLink;
    private String devId;
    private String skill;
    private GoogleFlipAuthPresenter presenter;
    private LoadingButton backButton;
    private TextView speechExample;
    private TextView warnText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_bind);
        Intent intent = getIntent();
        dpLink = intent.getStringExtra("dp_link");
        devId = intent.getStringExtra("devId");
        otherLink = intent.getStringExtra("other_link");
        skill = intent.getStringExtra("skill");
        hideTitleBarLine();
        // Runs before initPresenter, which is fine because the listener reads the presenter field
        // only when clicked, after onCreate has finished.
        setupToolbar();
        initHomeButton();
        initViews();
        initListeners();
        initPresenter();
    }

    private void initPresenter() {
        this.presenter = new GoogleFlipAuthPresenter(this, this);
    }


    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // The right-hand toolbar text is labelled with the relink string and asks the presenter to
        // request the link again for dpLink.
        setDisplayRightBlackText(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                presenter.requestLink(dpLink);
            }
        }).setText(getString(R.string.alexa_relink));
    }

    private void initHomeButton() {
        setDisplayHomeAsUpEnabled();
    }

    private void initViews() {
        this.backButton = findViewById(R.id.btn_back);
        this.speechExample = findViewById(R.id.tv_speech_exm);
        warnText = findViewById(R.id.tv_warn);
        // A missing or empty devId selects the plain connect-type text; any non-empty devId
        // selects the text that also mentions voice.
        if (TextUtils.isEmpty(devId)) {
            speechExample.setText(getString(R.string.more_connect_type));
        } else {
            speechExample.setText(getString(R.string.more_connect_and_voice));
        }
        // The skill extra is inserted into the removal-instructions format string; a missing extra
        // is formatted by String.format as the text "null".
        String format = String.format(getString(R.string.google_flip_how_to_remove_link), skill);
        warnText.setText(format);
    }

    private void initListeners() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                onBackPressed();
            }
        });

        // Tapping the speech example opens the alternative link for this device through the
        // presenter rather than going back.
        speechExample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                presenter.openOtherLink(otherLink, devId);
            }
        });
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
        // Called after super.onDestroy so the presenter is released whether or not the base class
        // has work to do first.
        this.presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return null;
    }

}
