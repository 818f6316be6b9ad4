/*
 * Tells the signed-in user that the account needs verifying, and shows their current phone number
 * or email. Its button routes to the "change_password" flow. The launching intent supplies the
 * user name, the country code and whether the account is phone based. That flag picks the message
 * text and the isPhoneType value passed on to the next screen.
 */
package com.tuya.smart.personal.base.activity.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.BaseActivity;
import unnamed.RouteBuilder;
import unnamed.RouteNavigator;

public class AccountVertifyActivity extends BaseActivity {

    private String userName;
    /**
     * Read from the intent with a default of false, so a missing extra takes the email path.
     */
    private boolean isPhoneType;
    private String countryCode;
    private TextView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_vertify);
        initViews();
        // Runs after initViews and fills in the toolbar only if the base class has not already set
        // mToolBar.
        initToolbar();
        initBackButton();
    }

    public void initToolbar() {
        if (mToolBar == null) {
            mToolBar = findViewById(R.id.toolbar_top_view);
            // The colour is applied only when the layout actually contains the toolbar view.
            if (mToolBar != null) {
                setToolBarColor(0xFF303030);
            }
        }
    }

    private void initBackButton() {
        setDisplayHomeAsUpEnabled();
    }

    private void initViews() {

        messageView = findViewById(R.id.tv_account_vertify);
        // The phone number or email shown comes from the SDK's current user, not from the intent's
        // username.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        Intent intent = getIntent();
        userName = intent.getStringExtra("username");
        countryCode = intent.getStringExtra("countryCode");
        isPhoneType = intent.getBooleanExtra("isPhoneType", false);

        if (isPhoneType) {
            String text = getString(R.string.account_vertify_message_for_phone);
            // Each literal "%s" in the resource text is replaced by plain text substitution rather
            // than formatting. For example, "Code sent to %s" becomes "Code sent to " followed by
            // the mobile number.
            messageView.setText(text.replace("%s", user.getMobile()));
        } else {
            String text = getString(R.string.account_vertify_message_for_email);
            messageView.setText(text.replace("%s", user.getEmail()));
        }

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Both branches build the same map. They differ only in the isPhoneType value,
                // which always matches the field.
                if (isPhoneType) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("username", userName);
                    data.put("countryCode", countryCode);
                    data.put("mode", 3);
                    data.put("isPhoneType", true);
                    data.put("title", getString(R.string.ty_input_validate_code));
                    Bundle bundle = new Bundle();
                    // The map travels as a single Serializable extra under "obj". HashMap is
                    // serializable, so the cast holds.
                    bundle.putSerializable("obj", (Serializable) data);
                    // Request code 0 starts the "change_password" target for a result.
                    RouteNavigator.navigate(new RouteBuilder(AccountVertifyActivity.this, "change_password").putExtras(bundle).setRequestCode(0));
                } else {
                    Map<String, Object> data = new HashMap<>();
                    data.put("username", userName);
                    data.put("countryCode", countryCode);
                    data.put("mode", 3);
                    data.put("isPhoneType", false);
                    data.put("title", getString(R.string.ty_input_validate_code));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("obj", (Serializable) data);
                    RouteNavigator.navigate(new RouteBuilder(AccountVertifyActivity.this, "change_password").putExtras(bundle).setRequestCode(0));
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return "AccountVertifyActivity";
    }
}
