/*
 * Lets the user set or change a four-digit security passcode through the security SDK's armed
 * instance for a home. onCreate resolves the family service, builds the views, and asks the SDK
 * for the current password state so the button reads save or change; it then attaches the
 * listeners. The input and delete callbacks enable the button only when four or more digits are
 * entered. A click submits only when exactly four digits are entered, and a true result shows a
 * success toast and finishes. A home id of 0 from the intent falls back to the family service's
 * current home, and the gateway id extra is removed from GatewayCache on destroy.
 */
package com.tuya.smart.family.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.R;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.login.base.utils.VerificationCodeView;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.optimus.security.base.api.ITuyaSecurityBaseSdk;

import unnamed.ServiceRouter;
import unnamed.BaseActivity;
import unnamed.GatewayCache;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, VerificationCodeView.InputCompleteListener {

    private int BOX_STYLE = 0;
    private VerificationCodeView codeView;
    private TextView saveText;
    private ITuyaSecurityBaseSdk securitySdk;
    private AbsFamilyService familyService;
    private long homeId = 0;
    private String ticket = "";

    @SuppressLint("JavaChineseString")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_change_security_password);
        // The family service must be resolved before getPsdState, which may need it for the home
        // fallback.
        familyService= (AbsFamilyService) ServiceRouter.getInstance().findService(AbsFamilyService.class.getName());
        setupToolbar();
        initView();
        // getPsdState runs after initView because its callback writes into saveText.
        getPsdState();
        initListener();
    }

    private void initListener() {
        saveText.setOnClickListener(this);
        codeView.setInputCompleteListener(this);
    }

    private void getPsdState() {
        securitySdk = TuyaOptimusSdk.getManager(ITuyaSecurityBaseSdk.class);
        // In this class, ticket holds the gateway id extra only so that onDestroy can remove its
        // cache entry; a missing extra leaves it null.
        ticket = getIntent().getStringExtra("gateway_id");
        // A missing location id reads as 0, which both SDK calls replace with the current home id.
        homeId = getIntent().getLongExtra("location_id", 0);
        securitySdk.newArmedInstance(homeId == 0 ? familyService.getCurrentHomeId() : homeId).getGatewayVoicePasswordStateWithHomeId(
                2,
                new ITuyaResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        updateApp((String) result);
                    }

                    private void updateApp(String result) {
                        // A null or empty state string gives the button the save label; any other
                        // string gives it the change label.
                        if (TextUtils.isEmpty(result)) {
                            saveText.setText(getString(R.string.save));
                        } else {
                            saveText.setText(getString(R.string.hs_security_change));
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }
                });
    }

    private void initView() {
        setTitle(getString(R.string.hs_security_security_passCode));
        setDisplayHomeAsUpEnabled();
        codeView = findViewById(R.id.verification_code);
        saveText = findViewById(R.id.security_save_or_change_tv);
        // The button starts disabled, and only inputComplete or deleteContent can enable it.
        saveText.setEnabled(false);
        codeView.setPwdMode(true);
        // BOX_STYLE is 0 and is never changed; later calls pass the current input length in this
        // position.
        codeView.updateInputBoxBackground(BOX_STYLE, R.drawable.family_shape_icv_et_bg_normal);
    }

    @Override
    public String getPageName() {
        return "ChangePasswordActivity";
    }

    /**
     * 监听完成
     */
    @Override
    public void inputComplete() {
        // The threshold is four digits: with 3 digits the button gets the disabled frame, and with
        // 4 it gets the enabled frame. The box background is then refreshed for the current
        // length.
        if (codeView.getInputContent().length() < 4) {
            saveText.setBackgroundResource(R.drawable.family_shape_blue_unable_frame);
            saveText.setEnabled(false);
        } else {
            saveText.setBackgroundResource(R.drawable.family_shape_blue_frame);
            saveText.setEnabled(true);
        }
        codeView.updateInputBoxBackground(codeView.getInputContent().length(), R.drawable.family_shape_icv_et_bg_normal);
    }

    /**
     * 监听删除
     */
    @Override
    public void deleteContent() {
        // Deleting runs the same check as input completion, so removing one of four digits
        // disables the button again.
        if (codeView.getInputContent().length() < 4) {
            saveText.setBackgroundResource(R.drawable.family_shape_blue_unable_frame);
            saveText.setEnabled(false);
        } else {
            saveText.setBackgroundResource(R.drawable.family_shape_blue_frame);
            saveText.setEnabled(true);
        }
        codeView.updateInputBoxBackground(codeView.getInputContent().length(), R.drawable.family_shape_icv_et_bg_normal);
    }

    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        if (v.getId() == R.id.security_save_or_change_tv) {
            // The enable check uses at least four digits, but submission needs exactly four; any
            // other length makes the click do nothing.
            if (codeView.getInputContent().length() == 4) {
                securitySdk.newArmedInstance(homeId == 0 ? familyService.getCurrentHomeId() : homeId).setGatewayVoicePasswordWithHomeId(
                        2,
                        codeView.getInputContent(),
                        new ITuyaResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                handleSetResult((Boolean) result);
                            }

                            private void handleSetResult(Boolean resultStatus){
                                // Only a true result shows the toast and closes the screen; false
                                // leaves the screen open with no message.
                                if (resultStatus) {
                                    showToast(R.string.home_security_set_password_success);
                                    finish();
                                }
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                // The SDK's error message is shown as is, and the entered digits
                                // stay in place for another try.
                                showToast(errorMessage);
                            }
                        });
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cache removal is skipped when no gateway id extra was supplied, and it runs before
        // super.onDestroy.
        if(ticket != null && !TextUtils.isEmpty(ticket)){
            GatewayCache.remove(ticket);
        }
        super.onDestroy();
    }
}
