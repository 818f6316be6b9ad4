/*
 * Checks the user's identity before returning to the caller, either by fingerprint or by a drawn
 * gesture. The gesture is compared, in encoded form, with a value stored under "gesture_password".
 * When fingerprint unlock is enabled, the biometric prompt opens at start. A matched gesture or a
 * successful fingerprint finishes with RESULT_OK, and back reports 102. After a gesture failure, a
 * delayed handler message clears the pad's error state. A bottom dialog offers password login,
 * code login or registration, and each choice posts an "is_check_lock" event on the SDK event bus.
 */
package com.tuya.smart.personal.base.finger.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.security.base.bean.FingerGestureEvent;
import com.tuya.security.base.finger.BiometricCallback;
import com.tuya.security.base.finger.BiometricManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.gesturePassword.view.Drawl;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.BaseActivity;
import unnamed.BottomDialog;
import unnamed.DelaySettings;
import unnamed.FingerprintUtils;
import unnamed.GestureUtils;
import unnamed.GesturePasswordHelper;
import unnamed.RouteNavigator;

public class FingerGestureActivity extends BaseActivity implements View.OnClickListener, BiometricCallback {
    /**
     * The stored encoded gesture. It is loaded from DelaySettings on the first non-empty drawing.
     */
    private String savedPassword = "";
    private static final int HANDLER_MSG_PASSWORD_CHECKED = 1001;
    private static final int HANDLER_MSG_PASSWORD_RESET = 1002;
    private int errorCount;
    /**
     * True from initData until the first non-empty gesture arrives. It gates the one-time load of
     * savedPassword.
     */
    private boolean creatingPassword;

    private SimpleDraweeView headIcon;
    private TextView welcomeTip;
    private TextView loginOtherWayView;
    private FrameLayout bodyLayout;

    //底部dialog
    private View bottomDialogView;
    private RelativeLayout bottomFingerLayout, bottomPasswordLayout, bottomVerifyCodeLayout, bottomRegisterLayout;
    private TextView bottomCancelTv;
    private BiometricManager biometricManager;
    private BottomDialog bottomDialog;
    private TextView passwordTipView;
    private GesturePasswordHelper gestureView;
    /**
     * The checked message finishes the activity; the reset message sent a second after a failure
     * clears the pad's error state.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_MSG_PASSWORD_CHECKED) {
                finishWithResult();
            } else if (msg.what == HANDLER_MSG_PASSWORD_RESET) {
                gestureView.clearDrawState();
            }
        }
    };
    /**
     * The gesture pad calls this callback. It checks each drawing and drives the pad state and the
     * tip text.
     */
    final Drawl.GestureCallBack gestureCallback = new Drawl.GestureCallBack() {
        public void onCheckSuccess() {
            gestureView.clearDrawState();
            finishWithResult();
        }

        public void onCheckFailed() {
            gestureView.showErrorState();
            // The error state appears at once and is cleared a second later by the reset message.
            // The tip keeps the mismatch text until the next tip update.
            handler.sendEmptyMessageDelayed(HANDLER_MSG_PASSWORD_RESET, 1000);
            showErrorTip(R.string.ty_gesture_not_matching);
        }

        @Override
        public void onGestureInput(String password, int id) {
            // An empty drawing only clears the pad. It does not count as a failure and does not
            // trigger the password load.
            if (password.length() <= 0) {
                gestureView.clearDrawState();
                return;
            }
            if (creatingPassword) {
                // Reading the stored value here, not in onCreate, fetches it once, on the first
                // real attempt.
                savedPassword = DelaySettings.getString("gesture_password");
                creatingPassword = false;
            }
            L.d("FingerGestureActivity", "password");
            // Only the encoded form of the drawing is compared with savedPassword.
            if (checkPassword(GestureUtils.encodePassword(password))) {// 验证密码
                onCheckSuccess();
            }
        }

        private boolean checkPassword(String checkedPassword) {
            // The lock check comes first. While locked, even a correct gesture is rejected and the
            // error count is left untouched.
            if (GestureUtils.isLocked()) {
                showInputLimit();
                return false;
            }

            if (savedPassword.equals(checkedPassword)) {
                GestureUtils.resetErrorCount();
                return true;
            } else {
                // The failure is shown before it is counted, so the pad and tip react even if this
                // attempt brings on a lock.
                onCheckFailed();
                GestureUtils.increaseErrorCount();
                return false;
            }
        }

        private void showInputLimit() {
            gestureView.showErrorState();
            handler.sendEmptyMessageDelayed(HANDLER_MSG_PASSWORD_RESET, 1000);
            long time = GestureUtils.getLockedTime() / 1000 / 60;//锁定已过的分钟数，满60分钟时显示1
            // The remaining time is 60 minus the minutes elapsed. For example, 900000 ms elapsed
            // is 15 minutes and shows 45. At 60 or more minutes it shows 1 rather than zero or a
            // negative count.
            if (time >= 60) {
                time = 1;
            } else {
                time = 60 - time;
            }

            showErrorText(String.format(getResources().getString(R.string.gesture_password_input_limit), time));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because initData attaches the gesture pad to bodyLayout and
        // fills the header views.
        initViews();
        initData();
        initListeners();

    }

    private void initViews() {
        // 初始化控件
        setContentView(R.layout.personal_activity_finger_gesture);
        headIcon = findViewById(R.id.iv_head_icon);
        welcomeTip = findViewById(R.id.tv_welcome_tip);
        loginOtherWayView = findViewById(R.id.tv_login_other_way);
        passwordTipView = findViewById(R.id.tv_password_tip);
        bodyLayout = findViewById(R.id.body_layout);
        initBottomDialog();
    }

    private void initData() {
        biometricManager = new BiometricManager.BiometricBuilder(this)
                .setTitle(getString(R.string.home_security_verification_fingerprint))
                .setNegativeButtonText("")
                .build();

        errorCount = 0;
        // Resetting this here makes every new instance reload the saved gesture on its first
        // attempt.
        creatingPassword = true;
        gestureView = new GesturePasswordHelper(this, gestureCallback);
        gestureView.setParentView(bodyLayout);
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
        // The fingerprint prompt opens straight away only if fingerprint unlock is enabled. The
        // gesture pad stays usable either way.
        if (FingerprintUtils.isFingerprintEnabled()) {
            biometricManager.authenticate(FingerGestureActivity.this);
        }
    }

    private void initListeners() {
        loginOtherWayView.setOnClickListener(this);
    }

    private void initBottomDialog() {
        // The dialog and its content view are created once. Later calls only reapply the
        // outside-touch rule and the fingerprint row's visibility.
        if (null == bottomDialog) {
            bottomDialog = new BottomDialog(this);
        }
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

        bottomDialog.setCanceledOnTouchOutside(false);
        //开启指纹解锁才显示
        boolean isFingerEnable = FingerprintUtils.isFingerprintEnabled();
        // The fingerprint row appears only when fingerprint unlock is enabled, the same rule that
        // controls the prompt at start.
        bottomFingerLayout.setVisibility(isFingerEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_login_other_way) {
            bottomDialog.show();
        } else if (id == R.id.bottom_finger_layout) {
            bottomDialog.dismiss();
            // The dialog closes before a fresh prompt opens.
            biometricManager.authenticate(FingerGestureActivity.this);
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
    public void onResume() {
        super.onResume();
        // Every resume resets the tip to the normal prompt, which replaces any error text left
        // from before.
        this.showNormalTip(R.string.ty_creat_gesture);
    }

    @Override
    public void onBackPressed() {
        // Back reports 102 instead of RESULT_OK, so the caller can tell an abandoned check from a
        // successful one.
        setResult(102);
        super.onBackPressed();
    }

    private void showNormalTip(int strId) {
        setTipText(strId, R.color.gesture_password_normal_text);
    }

    private void showErrorTip(int strId) {
        setTipText(strId, R.color.gesture_password_error_text);
    }

    private void showErrorText(String text) {
        setTipText(text, R.color.gesture_password_error_text);
    }

    private void setTipText(int strId, int colorResId) {
        // The overloads differ only in taking a resource id or ready-made text. Both apply the
        // given colour.
        passwordTipView.setText(strId);
        passwordTipView.setTextColor(getResources().getColor(colorResId));
    }

    private void setTipText(String text, int colorResId) {
        passwordTipView.setText(text);
        passwordTipView.setTextColor(getResources().getColor(colorResId));
    }

    private void finishWithResult() {
        // The gesture success path and the checked message both end here with RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public String getPageName() {
        return "FingerGestureActivity";
    }

    @Override
    public void onAuthenticationSuccessful() {
        // Fingerprint success closes the screen with the same RESULT_OK as a matched gesture.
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
}
