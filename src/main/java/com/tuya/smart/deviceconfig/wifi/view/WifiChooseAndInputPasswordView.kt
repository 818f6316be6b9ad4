/*
 * A compound view that shows a network name and a password field and reports user actions through
 * two optional callbacks. Each constructor inflates the same layout and wires the visibility
 * toggle, the change-network button and a text watcher. The password starts in plain text. Typing
 * clears any error indicator and then notifies the password listener, while tapping the change
 * button invokes the change-network listener. Callers push values in with setSsid and setPassword
 * and read them back with getSsid and getPassword.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.deviceconfig.R
import kotlinx.android.synthetic.main.config_choosewifi_inputpassword.view.*

class WifiChooseAndInputPasswordView : LinearLayout, View.OnClickListener {

    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.config_choosewifi_inputpassword, this)
        ivSwitch.setOnClickListener(SwitchClickListener())
        ivChange.setOnClickListener(this)
        etPassword.addTextChangedListener(PasswordTextWatcher())
        // The field starts unmasked, which matches the initial true of passwordVisible; the toggle
        // flips from this state.
        etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.config_choosewifi_inputpassword, this)
        ivSwitch.setOnClickListener(SwitchClickListener())
        ivChange.setOnClickListener(this)
        etPassword.addTextChangedListener(PasswordTextWatcher())
        etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.config_choosewifi_inputpassword, this)
        ivSwitch.setOnClickListener(SwitchClickListener())
        ivChange.setOnClickListener(this)
        etPassword.addTextChangedListener(PasswordTextWatcher())
        etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
    }

    fun getSsid() = tvSSID.text.toString()
    fun getPassword() = etPassword.text.toString()
    // This must stay in step with the transformation method set in the constructors, because
    // SwitchClickListener flips it and derives the masking from its new value.
    private var passwordVisible = true

    private var onChangeWifiListener: (() -> Unit)? = null
    private var onPasswordChangeListener: (() -> Unit)? = null

    fun setOnChangeWifiListener(action: () -> Unit) {
        onChangeWifiListener = action
    }

    fun setOnPasswordChangeListener(action: () -> Unit) {
        onPasswordChangeListener = action
    }

    fun setSsid(ssid: String) {
        tvSSID.text = ssid
    }

    fun setPassword(password: String) {
        L.d("JANEDOE","NEW PASSWORD *** CURRENT ***}")
        // An equal value is skipped so that setText does not run. Otherwise PasswordTextWatcher
        // would fire, hiding any shown error and calling the password listener again.
        if (getPassword() != password){
            etPassword.setText(password)
            // This puts the caret at the end of the new text; for example, after setting "abc" it
            // sits at index 3.
            etPassword.setSelection(etPassword.text.length)
        }
    }

    fun disablePasswordInput() {
        etPassword.isEnabled = false
    }

    fun enablePasswordInput() {
        etPassword.isEnabled = true
    }

    fun showPasswordError() {
        viewError.visibility = View.VISIBLE
        tvPwdError.visibility = View.VISIBLE
        // The keyboard is raised on the password field so the user can correct the entry right
        // away. A flags value of 0 makes no special request.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(etPassword, 0)
    }

    fun hidePasswordError() {
        viewError.visibility = View.GONE
        tvPwdError.visibility = View.GONE
    }

    // Every click is reported to the tracker first. Only ivChange reaches the listener here,
    // because ivSwitch has its own listener.
    override fun onClick(v: View?) {
        ViewTrackerAgent.onClick(v)
        if (v == ivChange) {
            onChangeWifiListener?.invoke()
        }
    }

    // Toggles between showing and masking the typed password
    inner class SwitchClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            passwordVisible = !passwordVisible
            etPassword.transformationMethod = if (passwordVisible) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        }
    }

    inner class PasswordTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            onPasswordChangeListener?.invoke()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        /**
         * Any edit, including a programmatic setText from setPassword, clears the error indicator
         * before afterTextChanged notifies the listener.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            hidePasswordError()
        }
    }
}
