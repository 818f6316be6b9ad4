/*
 * Checks the user by fingerprint. Tapping the finger icon opens the biometric prompt, a successful
 * match finishes with RESULT_OK, and back reports 101. A bottom dialog offers password login, code
 * login or registration. Each of these is routed together with an "is_check_lock" event posted on
 * the SDK event bus. The header shows the current user's avatar and a welcome line built from the
 * nickname, or from the mobile number when the nickname is empty.
 */
package com.tuya.smart.personal.base.finger.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.security.base.bean.FingerGestureEvent;
import com.tuya.security.base.finger.BiometricCallback;
import com.tuya.security.base.finger.BiometricManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.BaseActivity;
import unnamed.BottomDialog;
import unnamed.RouteNavigator;

public class FingerPrintActivity extends BaseActivity implements View.OnClickListener, BiometricCallback {

    private ImageView fingerIcon;
    private TextView loginOtherWayView;

    private SimpleDraweeView headIcon;
    private TextView welcomeTip;

    //底部dialog
    private View bottomDialogView;
    private RelativeLayout bottomFingerLayout, bottomPasswordLayout, bottomVerifyCodeLayout, bottomRegisterLayout;
    private TextView bottomCancelTv;
    private BiometricManager biometricManager;
    private BottomDialog bottomDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs first so the header views exist when initUserInfo fills them.
        initViews();
        initUserInfo();
        initListeners();

    }

    private void initViews() {
        setContentView(R.layout.personal_activity_finger_print);
        headIcon = findViewById(R.id.iv_head_icon);
        welcomeTip = findViewById(R.id.tv_welcome_tip);
        fingerIcon = findViewById(R.id.iv_finger_icon);
        loginOtherWayView = findViewById(R.id.tv_login_other_way);
        initBottomDialog();
    }

    private void initBottomDialog() {
        if (null == bottomDialog) {
            bottomDialog = new BottomDialog(this);
        }
        // Inflating the view and wiring its listeners happen once per instance. Later calls only
        // reapply the visibility and the outside-touch rule.
        if (null == bottomDialogView) {
            bottomDialogView = View.inflate(this, R.layout.personal_dialog_bottom_layout, null);
            bottomFingerLayout = bottomDialogView.findViewById(R.id.bottom_finger_layout);
            bottomPasswordLayout = bottomDialogView.findViewById(R.id.bottom_password_layout);
            bottomVerifyCodeLayout = bottomDialogView.findViewById(R.id.bottom_verify_code_layout);
            bottomRegisterLayout = bottomDialogView.findViewById(R.id.bottom_register_layout);
            bottomCancelTv = bottomDialogView.findViewById(R.id.bottom_cancel_tv);
            bottomFingerLayout.setOnClickListener(this);
            bottomPasswordLayout.setOnClickListener(this);
            bottomVerifyCodeLayout.setOnClickListener(this);
            bottomRegisterLayout.setOnClickListener(this);
            bottomCancelTv.setOnClickListener(this);
            bottomDialog.setContentView(bottomDialogView);
            ((ViewGroup) bottomDialogView.getParent()).setBackgroundResource(android.R.color.transparent);
        }
        // The fingerprint row is always hidden on this screen. The finger icon is the only way to
        // open the prompt.
        bottomFingerLayout.setVisibility(View.GONE);
        // Touching outside the dialog does not close it.
        bottomDialog.setCanceledOnTouchOutside(false);
    }

    private void initUserInfo() {
        // The prompt is built here but not shown. Unlike the gesture screen, it opens only when
        // the finger icon is tapped.
        biometricManager = new BiometricManager.BiometricBuilder(this)
                .setTitle(getString(R.string.home_security_verification_fingerprint))
                .setNegativeButtonText("")
                .build();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null && !TextUtils.isEmpty(user.getHeadPic())) {
            headIcon.setImageURI(user.getHeadPic());
        }
        if (user != null) {
            // The nickname is preferred. If it is empty, the welcome text falls back to the mobile
            // number.
            welcomeTip.setText(TextUtils.isEmpty(user.getNickName()) ?
                    getString(R.string.home_security_welcome) + user.getMobile() :
                    getString(R.string.home_security_welcome) + user.getNickName());
        }
    }

    private void initListeners() {
        fingerIcon.setOnClickListener(this);
        loginOtherWayView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_finger_icon) {
            // Each tap opens a new prompt. A failed attempt leaves the user here, so they can tap
            // again.
            biometricManager.authenticate(FingerPrintActivity.this);
        } else if (id == R.id.tv_login_other_way) {
            bottomDialog.show();
        } else if (id == R.id.bottom_finger_layout) {
            // This row only dismisses the dialog, and the row itself is kept hidden.
            bottomDialog.dismiss();
        } else if (id == R.id.bottom_password_layout) {
            // Each alternative route is paired with an "is_check_lock" event before the dialog
            // closes. This activity is not finished here.
            RouteNavigator.navigate(RouteNavigator.createBuilder(this, "login_password"));
            FingerGestureEvent event = new FingerGestureEvent("is_check_lock");
            TuyaSdk.getEventBus().post(event);
            bottomDialog.dismiss();
        } else if (id == R.id.bottom_verify_code_layout) {
            RouteNavigator.navigate(RouteNavigator.createBuilder(this, "account_input"));
            FingerGestureEvent event = new FingerGestureEvent("is_check_lock");
            TuyaSdk.getEventBus().post(event);
            bottomDialog.dismiss();
        } else if (id == R.id.bottom_register_layout) {
            RouteNavigator.navigate(RouteNavigator.createBuilder(this, "account_register"));
            FingerGestureEvent event = new FingerGestureEvent("is_check_lock");
            TuyaSdk.getEventBus().post(event);
            bottomDialog.dismiss();
        } else if (id == R.id.bottom_cancel_tv) {
            bottomDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports 101, which differs from RESULT_OK and from the gesture screen's 102. A
        // caller can therefore tell which check was abandoned.
        setResult(101);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onAuthenticationSuccessful() {
        // Only a successful match ends the screen, with RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBiometricAuthenticationInternalError(String s) {

    }

    @Override
    public void onAuthenticationFailed() {

    }

    @Override
    public void onAuthenticationCancelled() {

    }

    @Override
    public void onAuthenticationError(int i, CharSequence charSequence) {

    }

    @Override
    public void onAuthenticationHelp(int i, CharSequence charSequence) {

    }

    @Override
    public void onBiometricAuthenticationNotAvailable() {

    }

    @Override
    public void onBiometricAuthenticationPermissionNotGranted() {

    }

    @Override
    public void onBiometricAuthenticationNotSupported() {

    }

    @Override
    public void onSdkVersionNotSupported() {

    }

    @Override
    public String getPageName() {
        return "FingerPrintActivity";
    }
}
