/*
 * Drives the activation screen for professional monitoring: it parses a JSON monitor configuration
 * from the launching intent and lists its emergency contacts between a header (safe-code field,
 * edit button) and a footer (notes field, add and next buttons). Adding, editing and reordering
 * contacts happen in routed screens. Their results return through onActivityResult and update the
 * shared contacts list. A save is sent only after a non-empty safe code, at least one contact and
 * a signature typed into a notice dialog. MonitorViewModel performs the save, and its LiveData
 * streams hide the loading indicator; a successful save finishes every activity registered with
 * ActivityStackManager.
 */
package com.tuya.smrat.protection.ui.activity

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.adapter.BaseQuickAdapter
import com.tuya.security.base.toolbar.ActivityToolBar
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean
import com.tuya.smart.tysecurity.bean.ContactBean
import com.tuya.smart.tysecurity.bean.MonitorConfigBean
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.bean.MonitorContactListBean
import com.tuya.smrat.protection.viewModel.MonitorViewModel
import unnamed.ActivityStackManager
import unnamed.BaseActivity
import unnamed.LoadingHelper
import unnamed.NoticeDialog
import unnamed.ProtectionContactsAdapter
import unnamed.RouteNavigator
import unnamed.ServiceFactory
import unnamed.ToastUtils
import unnamed.TrackerManager
import unnamed.ViewModelLocator

/**
 * 专业监管激活页面
 */
class MonitoringProfActiveActivity : BaseActivity(),
    View.OnClickListener,
    BaseQuickAdapter.OnItemChildClickListener {

    private lateinit var headerView: View
    private lateinit var footerView: View
    /**
     * Starts false, so the code begins masked; each tap on the switch icon flips it and swaps the
     * icon and the transformation method together.
     */
    private var safeCodeVisible: Boolean = false
    /**
     * Working list used for validation, the edit button's visibility, item clicks and the save.
     * loadConfig and order results replace it whole; add results edit it in place or append to it.
     */
    private var contacts: ArrayList<EmergencyContactBean> = arrayListOf()
    private lateinit var familyService: AbsFamilyService
    private lateinit var noticeDialog: NoticeDialog
    /**
     * Set once in loadConfig; its siteInfo accumulates the safe code, notes and signature before
     * saveMonitorSite is called.
     */
    private lateinit var monitorConfig: MonitorConfigBean

    /**
     * Built lazily with an empty list; it is first touched in initViews, and its rows are filled
     * later by populateContacts and the result handlers.
     */
    private val contactsAdapter: ProtectionContactsAdapter by lazy {
        ServiceFactory.createContactsAdapter(0, ArrayList<EmergencyContactBean>())
    }

    private val monitorViewModel: MonitorViewModel by lazy {
        ViewModelLocator.getViewModel(this, MonitorViewModel::class.java)
    }

    /**
     * The order matters: initViews creates headerView, footerView and noticeDialog, which
     * loadConfig and bindListeners read. Calling either of those first would hit uninitialized
     * lateinit properties.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protection_activity_monitoring_prof_active)
        initViews()
        loadConfig()
        bindListeners()
        observeData()
    }

    private fun initViews() {
        // Registers this screen so a successful save can close it together with the other
        // registered activities.
        ActivityStackManager.getInstance().addActivity(this)
        val toolBar = findViewById<ActivityToolBar>(R.id.monitoring_prof_active_toolbar)
        toolBar.setCenterTitle(getString(R.string.hs_security_promc_activation))

        headerView = View.inflate(this, R.layout.protection_layout_monitor_prof_header, null)
        footerView = View.inflate(this, R.layout.protection_layout_monitor_prof_footer, null)

        val recyclerView: RecyclerView = findViewById(R.id.monitoring_prof_active_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = contactsAdapter
        contactsAdapter.addHeaderView(headerView)
        contactsAdapter.addFooterView(footerView)

        noticeDialog = NoticeDialog(this)
    }

    override fun getPageName(): String {
        return javaClass.simpleName
    }

    private fun loadConfig() {
        familyService = ServiceFactory.findService(AbsFamilyService::class.java)
        // The launching screen must pass the configuration as a JSON string under this key.
        val configString = intent.extras.getString("MONITOR_SERVICE_CONFIG")
        monitorConfig = JSON.parseObject(configString, MonitorConfigBean::class.java)
        // The cast assumes the view model returns an ArrayList, because later code appends to this
        // list.
        contacts = monitorViewModel.convertToEmergencyContacts(monitorConfig.contacts) as ArrayList<EmergencyContactBean>
        // populateContacts gives the adapter its own copies built from monitorConfig.contacts.
        // Until the first add or order result, the adapter's list is therefore a separate object
        // from contacts.
        populateContacts()
        updateSafeCodeVisibility()
    }

    private fun bindListeners() {
        findViewById<ActivityToolBar>(R.id.monitoring_prof_active_toolbar).setLeftImageOnClickListener(this)
        headerView.findViewById<ImageView>(R.id.monitor_contact_edit_iv).setOnClickListener(this)
        headerView.findViewById<ImageView>(R.id.monitor_safe_code_switch_iv).setOnClickListener(this)
        footerView.findViewById<TextView>(R.id.monitor_prof_activation_next_tv).setOnClickListener(this)
        footerView.findViewById<TextView>(R.id.emergency_add_contact_tv).setOnClickListener(this)
        // The dialog's submit button reuses this activity's onClick and is handled by the
        // monitor_notice_submit_tv branch.
        noticeDialog.setOnSubmitClickListener(this)
        contactsAdapter.setOnItemChildClickListener(this)
    }

    private fun observeData() {
        // Any error message is shown as a toast and also ends the loading indicator started on
        // submit, so the user can try again.
        monitorViewModel.getErrorMessage().observe(this, Observer {
            ToastUtils.showMessage(this@MonitoringProfActiveActivity, it)
            LoadingHelper.hideLoading()
        })
        monitorViewModel.saveSuccess.observe(this, SaveResultObserver)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each routed screen is paired with a result code: request 200 with 202 for add or edit,
        // and request 201 with 203 for reorder. Any other combination, such as a cancelled screen,
        // is ignored.
        if (requestCode == 200 && resultCode == 202) {
            handleAddResult(data)
        } else if (requestCode == 201 && resultCode == 203) {
            handleOrderResult(data)
        }
    }

    private fun handleAddResult(data: Intent?) {
        val addResult = JSON.parseObject(data?.getStringExtra("MONITOR_SERVICE_RESULT_ADD"), EmergencyContactBean::class.java)
        var isExists = false
        var index = 0
        // Matches by id. Every contact with that id has its fields overwritten in place, so edits
        // keep their position in the list.
        for (contact in contacts) {
            if (addResult?.id == contact.id) {
                contact.sequence = addResult.sequence
                contact.areaCode = addResult.areaCode
                contact.firstName = addResult.firstName
                contact.lastName = addResult.lastName
                contact.gmtCreate = addResult.gmtCreate
                contact.homeId = addResult.homeId
                contact.phone = addResult.phone
                contact.id = addResult.id
                isExists = true
            }
        }
        // An unknown id is a new contact. Both branches insert at the current size, so it always
        // goes to the end.
        if (!isExists) {
            if (contacts.size > 0) {
                contacts.add(contacts.size, addResult)
            } else {
                contacts.add(0, addResult)
            }
        }
        // Renumbers in list order by steps of ten. With three contacts the sequences become 10, 20
        // and 30, whatever they held before.
        for (contact in contacts) {
            index += 10
            contact.sequence = index
        }
        // From here on the adapter and contacts share one list object.
        contactsAdapter.setNewData(contacts)
        updateSafeCodeVisibility()
    }

    private fun handleOrderResult(data: Intent?) {
        val orderResult = JSON.parseObject(data?.getStringExtra("MONITOR_SERVICE_RESULT_ORDER"), MonitorContactListBean::class.java)
        // The reorder screen returns the whole list in its new order, which replaces contacts
        // outright.
        contacts = orderResult.contacts
        contactsAdapter.setNewData(contacts)
        updateSafeCodeVisibility()
    }

    override fun onClick(view: View?) {
        ViewTrackerAgent.onClick(view)
        when (view?.id) {
            R.id.toolbar_left_iv -> finish()
            R.id.monitor_safe_code_switch_iv -> {
                safeCodeVisible = !safeCodeVisible
                if (safeCodeVisible) {
                    headerView.findViewById<ImageView>(R.id.monitor_safe_code_switch_iv).setImageResource(R.drawable.login_password_on)
                    // HideReturnsTransformationMethod shows the text plainly;
                    // PasswordTransformationMethod below masks it again.
                    headerView.findViewById<EditText>(R.id.monitor_safe_code_content_et).transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    headerView.findViewById<ImageView>(R.id.monitor_safe_code_switch_iv).setImageResource(R.drawable.login_password_off)
                    headerView.findViewById<EditText>(R.id.monitor_safe_code_content_et).transformationMethod = PasswordTransformationMethod.getInstance()
                }
            }
            R.id.monitor_prof_activation_next_tv -> {
                // Both inputs are trimmed, so a code made only of spaces counts as empty.
                val codeWord = headerView.findViewById<EditText>(R.id.monitor_safe_code_content_et).editableText.toString().trim()
                val additional = footerView.findViewById<EditText>(R.id.monitoring_prof_additional_et).editableText.toString().trim()
                if (codeWord.isEmpty()) {
                    ToastUtils.showToast(this@MonitoringProfActiveActivity, "${getString(R.string.hs_security_please_input)} ${getString(R.string.hs_security_safeword)}")
                    return
                }
                if (contacts.isEmpty()) {
                    ToastUtils.showToast(this@MonitoringProfActiveActivity, getString(R.string.hs_no_add_contact))
                    return
                }
                // The values are written only after both checks pass. Writing them does not save;
                // the save waits for the signature in the dialog.
                monitorConfig.siteInfo.codeWord = codeWord
                monitorConfig.siteInfo.additional = additional.ifEmpty { "" }
                noticeDialog.show()
            }
            R.id.monitor_notice_submit_tv -> {
                val noticeName = noticeDialog.getInputSignature()
                // A blank signature stops the submit with a toast, and the dialog stays open.
                if (noticeName.isEmpty()) {
                    ToastUtils.showToast(this@MonitoringProfActiveActivity, "${getString(R.string.hs_security_please_input)} ${getString(R.string.hs_security_signature_tips)}")
                    return
                }
                TrackerManager.getInstance().trackEvent("f5ed56485d4d35b9acca59955fd62272")
                monitorConfig.siteInfo.signature = noticeName
                LoadingHelper.showLoading(this@MonitoringProfActiveActivity)
                // Loading stays visible until the view model posts either an error or a save
                // result. The contacts are converted back to ContactBean for the request, in their
                // current order.
                monitorViewModel.saveMonitorSite(familyService.getCurrentHomeId(), 2, monitorConfig.siteInfo, monitorViewModel.convertToContacts(contacts) as ArrayList<ContactBean>)
            }
            R.id.emergency_add_contact_tv -> {
                // An empty ContactBean opens the add screen for a new contact. Its result is
                // handled with request code 200, the same as editing.
                val params = Bundle().apply {
                    putBoolean("EMERGENVY_FROM_LOCAL", true)
                    putString("EMERGENVY_CONTACT_BEAN", JSON.toJSONString(ContactBean()))
                }
                val intent = RouteNavigator.buildRoute(this, "emergencyAdd", params, 200)
                RouteNavigator.navigate(intent)
            }
            R.id.monitor_contact_edit_iv -> {
                // The current list is wrapped and serialized so the order screen can return it
                // rearranged under the same key.
                val orderBean = MonitorContactListBean(contacts)
                val params = Bundle().apply {
                    putBoolean("EMERGENVY_FROM_LOCAL", true)
                    putString("MONITOR_SERVICE_RESULT_ORDER", JSON.toJSONString(orderBean))
                }
                val intent = RouteNavigator.buildRoute(this, "emergencyOrder", params, 201)
                RouteNavigator.navigate(intent)
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val params = Bundle().apply {
            putBoolean("EMERGENVY_FROM_LOCAL", true)
            // The position indexes contacts directly, so clicks resolve correctly only while the
            // adapter rows follow the order of contacts.
            putString("EMERGENVY_CONTACT_BEAN", JSON.toJSONString(contacts[position]))
        }
        val intent = RouteNavigator.buildRoute(this, "emergencyAdd", params, 200)
        RouteNavigator.navigate(intent)
    }

    private fun populateContacts() {
        // A null or empty contact list from the configuration shows an empty list.
        if (monitorConfig.contacts.isNullOrEmpty()) {
            contactsAdapter.setNewData(arrayListOf())
        } else {
            val contactBeans = arrayListOf<EmergencyContactBean>()
            for (contactBean in monitorConfig.contacts) {
                EmergencyContactBean().let {
                    it.areaCode = contactBean.areaCode
                    it.firstName = contactBean.firstName
                    it.gmtCreate = contactBean.gmtCreate
                    it.homeId = contactBean.homeId
                    it.id = contactBean.id
                    it.lastName = contactBean.lastName
                    it.phone = contactBean.phone
                    it.sequence = contactBean.sequence
                    contactBeans.add(it)
                }
            }
            contactsAdapter.setNewData(contactBeans)
        }
        // Saved values prefill the safe-code and notes fields; null or empty values leave them
        // untouched.
        if (!monitorConfig.siteInfo.codeWord.isNullOrEmpty()) {
            headerView.findViewById<EditText>(R.id.monitor_safe_code_content_et).setText(monitorConfig.siteInfo.codeWord)
        }
        if (!monitorConfig.siteInfo.additional.isNullOrEmpty()) {
            footerView.findViewById<EditText>(R.id.monitoring_prof_additional_et).setText(monitorConfig.siteInfo.additional)
        }
    }

    private fun updateSafeCodeVisibility() {
        val editButton = headerView.findViewById<ImageView>(R.id.monitor_contact_edit_iv)
        // INVISIBLE rather than GONE keeps the icon's space in the header, so the layout does not
        // shift when the first contact is added.
        if (contacts.size > 0) {
            editButton.visibility = View.VISIBLE
        } else {
            editButton.visibility = View.INVISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here stops a dialog that is still showing from outliving its destroyed
        // activity.
        if (noticeDialog.isShowing) {
            noticeDialog.dismiss()
        }
    }

    /**
     * As a singleton object it holds no activity reference. A true result finishes all registered
     * activities, and any non-null result hides the loading indicator.
     */
    private object SaveResultObserver : Observer<Boolean> {
        override fun onChanged(result: Boolean?) {
            if (result != null) {
                if (result) {
                    ActivityStackManager.getInstance().finishActivities()
                }
                LoadingHelper.hideLoading()
            }
        }
    }
}
