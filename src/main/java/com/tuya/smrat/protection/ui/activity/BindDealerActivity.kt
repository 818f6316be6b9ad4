/*
 * Screen for binding the current family to a service with a four-character code, rechecking the
 * binding, or logging out. Successful bind and recheck calls both go through checkFamilyUpgrade,
 * which either posts DisarmedEventBean(10000) or routes to securityUpgradeFamily, then finishes
 * the screen. The getBindError extra decides which of two panels, cl_error or cl_bind_success, is
 * visible at start. Back-key events are swallowed, so leaving happens through these flows or
 * logout.
 */
package com.tuya.smrat.protection.ui.activity

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.bean.DisarmedEventBean
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.android.user.api.ILogoutCallback
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.optimus.security.base.api.bean.service.ServiceDealerBean
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.tysecurity.bean.SecurityUpgradeBean
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton
import com.tuya.smrat.protection.R
import unnamed.BaseActivity
import unnamed.GeofenceSdk
import unnamed.LoadingHelper
import unnamed.LogoutHelper
import unnamed.MaskTransformationMethod
import unnamed.MicroContextHolder
import unnamed.RouteNavigator
import unnamed.SecuritySdkProvider
import unnamed.ToastUtils
import unnamed.UserDataCleaner

class BindDealerActivity : BaseActivity() {

    /**
     * Its b() result is passed to newServiceInstance on every bind and recheck. It is assigned in
     * onCreate before initViews registers the handlers that read it.
     */
    private lateinit var absFamilyService: AbsFamilyService
    /**
     * Stays null when the launch intent lacks the extra. Any non-empty value shows cl_error first.
     */
    private var bindError: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protection_activity_bind_dealer)
        loadBindError()
        // The cast throws if the holder returns null or another type. This call must run before
        // initViews, because the click handlers read this field.
        this.absFamilyService = MicroContextHolder.getMicroContextHolder().getService(AbsFamilyService::class.java.name) as AbsFamilyService
        initViews()
    }

    private fun loadBindError() {
        this.bindError = intent.getStringExtra("getBindError")
    }

    private fun initViews() {
        findViewById<EditText>(R.id.et_code).transformationMethod = MaskTransformationMethod()
        val tvNext = findViewById<LoadingButton>(R.id.tv_next)
        // Stays disabled until the text watcher sees exactly four characters.
        tvNext.isEnabled = false
        if (!TextUtils.isEmpty(bindError)) {
            findViewById<ConstraintLayout>(R.id.cl_error).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_bind_success).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.cl_error).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_bind_success).visibility = View.VISIBLE
        }

        val tvReConnect = findViewById<LoadingButton>(R.id.tv_reconnect)
        tvReConnect.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            findViewById<LoadingButton>(R.id.tv_reconnect).setLoading(true)

            // Queries the current service binding. A bound result continues to checkFamilyUpgrade,
            // and the spinner keeps running until that call resolves. An unbound result stops the
            // spinner and switches from cl_error to cl_bind_success.
            val securityService = SecuritySdkProvider.getSdk().newServiceInstance(absFamilyService.b())
            securityService.getServiceInfoWithHandler(object : ITuyaResultCallback<ServiceDealerBean> {
                override fun onSuccess(result: ServiceDealerBean) {
                    LoadingHelper.dismiss()
                    if (result.isBind) {
                        checkFamilyUpgrade()
                    } else {
                        findViewById<LoadingButton>(R.id.tv_reconnect).setLoading(false)
                        findViewById<ConstraintLayout>(R.id.cl_error).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.cl_bind_success).visibility = View.VISIBLE
                    }
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    findViewById<LoadingButton>(R.id.tv_reconnect).setLoading(false)
                    // On error the panels stay as they are; only the spinner stops and the server
                    // message is toasted.
                    showToast(errorMessage)
                }
            })
        }

        val etCode = findViewById<EditText>(R.id.et_code)
        etCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Exactly four characters both selects and enables tv_next. For example, typing a
                // fifth character or deleting one disables it again.
                findViewById<LoadingButton>(R.id.tv_next).isSelected = s != null && s.length == 4
                findViewById<LoadingButton>(R.id.tv_next).setEnabled(s != null && s.length == 4)
                // Any edit clears the failed-bind styling that the bind onError handler applied,
                // by resetting the text colour and hiding tv_error.
                findViewById<EditText>(R.id.et_code).setTextColor(ContextCompat.getColor(this@BindDealerActivity, R.color.black))
                findViewById<TextView>(R.id.tv_error).visibility = View.GONE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        tvNext.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            findViewById<LoadingButton>(R.id.tv_next).setLoading(true)
            // Sends the field text as entered. A true result toasts the activation message and
            // continues to checkFamilyUpgrade. A false or null result only stops the spinner and
            // shows no message.
            SecuritySdkProvider.getSdk().newServiceInstance(absFamilyService.b()).bindServiceWithCode(findViewById<EditText>(R.id.et_code).text.toString(), object : ITuyaResultCallback<Boolean?> {
                override fun onSuccess(result: Boolean?) {
                    if (result == true) {
                        showToast(getString(R.string.hs_account_activation))
                        checkFamilyUpgrade()
                    } else {
                        findViewById<LoadingButton>(R.id.tv_next).setLoading(false)
                    }
                }

                // Shows a fixed bind-error string rather than errorMessage, and colours the code
                // with color_f25913 until the next edit.
                override fun onError(errorCode: String?, errorMessage: String?) {
                    findViewById<LoadingButton>(R.id.tv_next).setLoading(false)
                    findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_error).text = getString(R.string.hs_account_bind_error)
                    findViewById<EditText>(R.id.et_code).setTextColor(ContextCompat.getColor(this@BindDealerActivity, R.color.color_f25913))
                }
            })
        }
        findViewById<TextView>(R.id.tv_logout).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            // Looked up before logout. If absent, user data and the account are still cleared, but
            // the a() call and PreferencesUtil.clear() are skipped.
            val loginService: AbsLoginEventService? = MicroContextHolder.findService(AbsLoginEventService::class.java.name) as AbsLoginEventService?
            LoadingHelper.show(this@BindDealerActivity)
            LogoutHelper.logout(object : ILogoutCallback {
                override fun onSuccess() {
                    LoadingHelper.dismiss()
                    UserDataCleaner.clearAll()
                    LogoutHelper.clearAccount(TuyaSdk.getApplication())
                    if (loginService != null) {
                        loginService.a(this@BindDealerActivity, null)
                        PreferencesUtil.clear()
                    }
                }

                override fun onError(code: String, error: String) {
                    LoadingHelper.dismiss()
                    ToastUtils.show(this@BindDealerActivity, error)
                }
            })

        }
        // Runs the same logout sequence as the tv_logout handler, so a change to one must be
        // mirrored in the other.
        findViewById<TextView>(R.id.tv_logout2).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            val loginService: AbsLoginEventService? = MicroContextHolder.findService(AbsLoginEventService::class.java.name) as AbsLoginEventService?
            LoadingHelper.show(this@BindDealerActivity)
            LogoutHelper.logout(object : ILogoutCallback {
                override fun onSuccess() {
                    LoadingHelper.dismiss()
                    UserDataCleaner.clearAll()
                    LogoutHelper.clearAccount(TuyaSdk.getApplication())
                    if (loginService != null) {
                        loginService.a(this@BindDealerActivity, null)
                        PreferencesUtil.clear()
                    }
                }

                override fun onError(code: String, error: String) {
                    LoadingHelper.dismiss()
                    ToastUtils.show(this@BindDealerActivity, error)
                }
            })
        }
    }

    override fun getPageName(): String {
        return "BindDealerActivity"
    }

    /**
     * Consumes every back-key event, both down and up, before normal dispatch, so the back key can
     * never close this screen.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if(event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Decides where to go after a successful bind or recheck, first showing a loading dialog. On
     * error, it returns the UI to the cl_error panel and toasts the message, so the user can
     * retry.
     */
    private fun checkFamilyUpgrade() {
        LoadingHelper.show(this)
        GeofenceSdk.getInstance(0L).getUpgradeResult(object : ITuyaResultCallback<SecurityUpgradeBean> {
            override fun onSuccess(result: SecurityUpgradeBean) {
                LoadingHelper.dismiss()
                // The stored flag overrides the server result. For example, a true flag with
                // isHasUpgraded also true still posts the event and skips the upgrade page.
                if (PreferencesUtil.getBoolean("upgrade_family")) {
                    TuyaSdk.getEventBus().post(DisarmedEventBean(10000))
                    finish()
                } else {
                    if (result.isHasUpgraded) {
                        // Only reached when the flag is false and the server reports an upgrade.
                        // The route receives is_show set to true.
                        RouteNavigator.navigate(RouteNavigator.buildRoute(this@BindDealerActivity, "securityUpgradeFamily", Bundle().apply {
                            putBoolean("is_show", true)
                        }))
                        finish()
                    } else {
                        TuyaSdk.getEventBus().post(DisarmedEventBean(10000))
                        finish()
                    }
                }
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                LoadingHelper.dismiss()
                // Both buttons are reset because either the bind path or the recheck path may have
                // started this call.
                findViewById<LoadingButton>(R.id.tv_reconnect).setLoading(false)
                findViewById<LoadingButton>(R.id.tv_next).setLoading(false)
                findViewById<ConstraintLayout>(R.id.cl_error).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_bind_success).visibility = View.GONE
                showToast(errorMessage)
                //网络异常界面
            }
        })
    }

}
