/*
 * Lets the user enter or edit an emergency contact's first name, last name, phone number and area
 * code. onCreate sets up the toolbar and reads the contact passed in the intent as JSON. It then
 * either fills the form from that contact or uses the device's default country, and afterwards
 * wires the click handlers and view model observers. The area code is held both in the areaCode
 * field and in contactBean, and the country picker result updates both. On confirm, saveContact
 * checks the input, then either hands the contact back to the caller or saves it through the view
 * model, whose observers close the screen.
 */
package com.tuya.smrat.protection.ui.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.toolbar.ActivityToolBar
import com.tuya.smart.android.base.bean.CountryBean
import com.tuya.smart.android.common.utils.TyCommonUtil
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.login.base.utils.CountryUtils
import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.viewModel.EmergencyViewModel
import unnamed.BaseActivity
import unnamed.EventTracker
import unnamed.LoadingHelper
import unnamed.MicroContextHolder
import unnamed.PlayServicesUtil
import unnamed.RouteNavigator
import unnamed.ServiceFactory
import unnamed.ToastUtils
import unnamed.ViewModelLocator

class EmergencyAddActivity : BaseActivity(), View.OnClickListener {
    private lateinit var familyService: AbsFamilyService
    /**
     * When true, saveContact skips the view model and returns the contact to the caller in the
     * result intent.
     */
    private var fromLocal = false
    /**
     * Extra keys read from the country picker's result intent in onActivityResult.
     */
    private val phoneCodeKey = "PHONE_CODE"
    private val countryNameKey = "COUNTRY_NAME"
    /**
     * Replaced in initIntentData by the bean parsed from the intent, and its fields are
     * overwritten from the form in saveContact.
     */
    private var contactBean = EmergencyContactBean()
    /**
     * Lazy, so the view model is created on first access, which happens in observeViewModel during
     * onCreate.
     */
    private val viewModelLazy = lazy { ViewModelLocator.getViewModel(this, EmergencyViewModel::class.java) }
    /**
     * The code used for phone length checks and saved with the contact. It is set from the default
     * country, the edited contact or the picker result.
     */
    private var areaCode = ""

    override fun getPageName(): String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the init calls below, because they all look up views in this layout.
        setContentView(R.layout.protection_activity_emergency_add)
        initToolbar()
        initIntentData()
        bindClickListeners()
        observeViewModel()
    }

    private fun initToolbar() {
        val toolbar = findViewById<ActivityToolBar>(R.id.emergency_add_toolbar)
        toolbar.setLeftText(this.getString(R.string.home_security_cancle))
        toolbar.setLeftTextColor(ContextCompat.getColor(this, R.color.color_495054))
        toolbar.setRightText(this.getString(R.string.home_security_certain))
        toolbar.setRightTextColor(ContextCompat.getColor(this, R.color.primary_button_bg_color))
    }

    private fun initCountryArea() {
        val defaultCountry = CountryUtils.getCountryData(this)
        // Sets areaCode so saveContact can check the phone length even if the picker is never
        // opened.
        areaCode = defaultCountry.countryCode

        val countryName = defaultCountry.countryName
        val countryCode = areaCode

        val countryTextView = findViewById<TextView>(R.id.emergency_add_area_code_tv)
        // Shows the country name directly followed by "+" and the code, for example a name then
        // "+86".
        countryTextView.text = "$countryName+$countryCode"
    }

    private fun initIntentData() {
        fromLocal = intent.extras.getBoolean("EMERGENVY_FROM_LOCAL")
        contactBean = JSON.parseObject(intent.extras.getString("EMERGENVY_CONTACT_BEAN"), EmergencyContactBean::class.java)
        // A non-null phone is treated as an existing contact to edit. Otherwise the form starts
        // empty with the default country.
        if (contactBean.phone != null){
            fillContactForm()
        } else {
            initCountryArea()
        }
        // Provides the current home id for the view model save calls.
        familyService = ServiceFactory.getService(AbsFamilyService::class.java)
    }

    private fun fillContactForm() {
        val firstNameEditText = findViewById<EditText>(R.id.emergency_add_first_name_et)
        firstNameEditText.setText(contactBean.firstName)

        val lastNameEditText = findViewById<EditText>(R.id.emergency_add_last_name_et)
        lastNameEditText.setText(contactBean.lastName)

        val inputPhone = findViewById<EditText>(R.id.emergency_add_account_name_et)
        inputPhone.setText(contactBean.phone)
        areaCode = contactBean.areaCode
        val countryList = PlayServicesUtil.getCountryList(MicroContextHolder.getApplication())
        // If the list is null or no country has this code, countryBean is null and StringBuilder
        // appends the literal text null in place of the name.
        val countryBean = countryList?.find(fun(it: CountryBean): Boolean {
            return it.code == contactBean.areaCode
        })
        val zoneInfo = StringBuilder()
        // Chooses the Chinese or English country name based on the app's Chinese-locale check.
        if (TyCommonUtil.isZh(MicroContextHolder.getApplication())) {
            zoneInfo.append(countryBean?.chinese)
        } else {
            zoneInfo.append(countryBean?.english)
        }
        zoneInfo.append("+").append(contactBean.areaCode)

        val areaCodeText = findViewById<TextView>(R.id.emergency_add_area_code_tv)
        areaCodeText.text = zoneInfo.toString()
    }

    private fun bindClickListeners() {
        val toolbar = findViewById<ActivityToolBar>(R.id.emergency_add_toolbar)
        // The toolbar texts and the area code view all use this activity as listener, and onClick
        // dispatches by view id.
        toolbar.setsetLeftTextOnClickListener(this)
        toolbar.setsetRightTextOnClickListener(this)

        val areaCodeTv = findViewById<TextView>(R.id.emergency_add_area_code_tv)
        areaCodeTv.setOnClickListener(this)
    }

    private fun observeViewModel() {
        val viewModel = viewModelLazy.value
        // On error, shows a toast and hides the loading dialog but keeps the screen open so the
        // user can try again.
        viewModel.getErrorMessage().observe(this, Observer<String> { s ->
            ToastUtils.showErrorToast(this, s)
            LoadingHelper.dismissLoading()
        })
        // The single-save and batch-save results both end the same way: loading is hidden and the
        // screen finishes with RESULT_OK.
        viewModel.getSaveContactResult().observe(this, Observer<EmergencyContactBean> {
            LoadingHelper.dismissLoading()
            setResult(Activity.RESULT_OK)
            finish()
        })
        viewModel.getSaveContactsResult().observe(this, Observer<Boolean> {
            LoadingHelper.dismissLoading()
            setResult(Activity.RESULT_OK)
            finish()
        })
    }

    override fun onClick(v: View?) {
        ViewTrackerAgent.onClick(v)
        // toolbar_left_tv and toolbar_right_tv are the toolbar's cancel and confirm texts set up
        // in initToolbar.
        when (v?.id) {
            R.id.toolbar_left_tv -> finish()
            R.id.toolbar_right_tv -> saveContact()
            R.id.emergency_add_area_code_tv -> {
                EventTracker.onEvent(this, "login_country")
                // Opens the country picker; the result comes back with request code 1
                RouteNavigator.navigate(RouteNavigator.buildRoute(this, "country_list", null, 1))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only the picker result started with request code 1 is handled. A cancelled pick leaves
        // the current area code as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // Updates both the bean and the field, so the checks in saveContact use the newly
            // picked code.
            contactBean.areaCode = intent?.getStringExtra(phoneCodeKey)
            areaCode = contactBean.areaCode
            val zoneInfo = StringBuilder()
                .append(intent?.getStringExtra(countryNameKey))
                .append("+")
                .append(intent?.getStringExtra(phoneCodeKey))
            val areaCodeText = findViewById<TextView>(R.id.emergency_add_area_code_tv)
            areaCodeText.text = zoneInfo.toString()
        }
    }

    private fun saveContact() {
        val inputFirstName = findViewById<EditText>(R.id.emergency_add_first_name_et)
        if (TextUtils.isEmpty(inputFirstName.text.toString())){
            ToastUtils.showToast(this, getString(R.string.hs_security_enter_first_name))
            return
        }

        val inputLastName = findViewById<EditText>(R.id.emergency_add_last_name_et)
        if (TextUtils.isEmpty(inputLastName.text.toString())){
            ToastUtils.showToast(this, getString(R.string.hs_security_enter_last_name))
            return
        }

        val inputPhone = findViewById<EditText>(R.id.emergency_add_account_name_et)
        if (TextUtils.isEmpty(inputPhone.text.toString())){
            ToastUtils.showToast(this, getString(R.string.home_security_enter_phone))
            return
        }

        // Area code "1" needs at least 10 characters and "86" at least 11. For example, a
        // 9-character number with code "1" is rejected. Other codes only need a non-empty phone.
        if (areaCode == "1" && inputPhone.text.toString().length < 10){
            ToastUtils.showToast(this, getString(R.string.ty_phone_num_error))
            return
        }

        if (areaCode == "86" && inputPhone.text.toString().length < 11){
            ToastUtils.showToast(this, getString(R.string.ty_phone_num_error))
            return
        }

        // After this point, the loading dialog is dismissed by the view model observers or before
        // finishing in the local branch.
        LoadingHelper.showLoading(this)
        // Form values are copied into contactBean only after every check has passed.
        contactBean.phone = inputPhone.text.toString()
        contactBean.firstName = inputFirstName.text.toString()
        contactBean.lastName = inputLastName.text.toString()
        contactBean.areaCode = areaCode

        // The local branch returns the contact as JSON with result code 202 instead of RESULT_OK,
        // and makes no view model call.
        if (fromLocal){
            val intent = Intent()
            intent.putExtra("MONITOR_SERVICE_RESULT_ADD", JSON.toJSONString(contactBean))
            setResult(202, intent)
            LoadingHelper.dismissLoading()
            finish()
        } else if (contactBean.id ?: 0 > 0){
            val contactList = ArrayList<EmergencyContactBean>()
            contactList.add(contactBean)
            viewModelLazy.value.saveContacts(familyService.getCurrentHomeId(), contactList)
        } else {
            viewModelLazy.value.saveContact(familyService.getCurrentHomeId(), contactBean)
        }
    }
}
