/*
 * Shows the fence members of one home in a list and lets the user switch each member's fence flag.
 * onCreate gets the family service, reads the home id, builds the list and requests members, then
 * subscribes to the view model. A tap shows loading, records selectedPosition and calls
 * toggleFence. When enabled fires, that row's flag is flipped locally and redrawn. Error and
 * warning events hide loading and show a toast or a dialog.
 */
package com.tuya.smart.geofence.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.security.base.adapter.BaseQuickAdapter
import com.tuya.security.base.adapter.BaseViewHolder
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.geofence.R
import com.tuya.smart.geofence.viewmodel.GeofenceDetailViewModel
import com.tuya.smart.tysecurity.bean.FenceMemberBean
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import kotlin.LazyThreadSafetyMode
import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.geofence_activity_fencing_members.*

import unnamed.BaseActivity
import unnamed.GeofenceUserAdapter
import unnamed.LoadingHelper
import unnamed.MicroContextHolder
import unnamed.ViewModelFactoryProvider

class FencingMembersActivity : BaseActivity() {

    /**
     * -1 means no row has been tapped yet, so the enabled observer skips its local flip.
     */
    private var selectedPosition: Int = -1

    /**
     * Created without locking on first use in initViews; the members observer later swaps its data
     * via setNewData.
     */
    private val mGeofenceUserAdapter by lazy(LazyThreadSafetyMode.NONE) {
        GeofenceUserAdapter(ArrayList<FenceMemberBean>())
    }

    private val viewModel by lazy {
        ViewModelProviders.of(this, ViewModelFactoryProvider.provide())
                .get(GeofenceDetailViewModel::class.java)
    }

    /**
     * Delegates.notNull throws if read before assignment, so initHomeId must run before
     * loadMembers or any observer that sends homeId.
     */
    private var homeId by Delegates.notNull<Long>()
    private lateinit var familyService: AbsFamilyService
    private lateinit var headerView: View


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.geofence_activity_fencing_members)


        // Must be set before initHomeId, which reads it for the default home id.
        familyService = MicroContextHolder.getInstance().findService(AbsFamilyService::class.java.name) as AbsFamilyService

        initHomeId()
        initViews()
        loadMembers()
        observeViewModel()
    }

    private fun initHomeId() {
        // Uses familyService.b() only when the intent carries no "location_id" extra.
        homeId = intent.getLongExtra("location_id", familyService.b())
    }

    private fun observeViewModel() {
        viewModel.members.observe(this, object : Observer<ArrayList<FenceMemberBean>> {
            override fun onChanged(list: ArrayList<FenceMemberBean>?) {
                // Prompt when there are no members or none of them has the fence enabled
                if (list.isNullOrEmpty() || list.all { it.isEffective == 0 }) {
                    FamilyDialogUtils.a(this@FencingMembersActivity,
                            "",
                            getString(R.string.hs_geo_fencing_has_no_member),
                            object : FamilyDialogUtils.ConfirmListener {
                                override fun onConfirmClick() {
                                    // Confirming sends status 0 for homeId through
                                    // updateFenceStatus.
                                    viewModel.updateFenceStatus(homeId, 0)
                                }

                            })
                }
                // Runs whether or not the dialog was shown, so the list always reflects the latest
                // value, null included.
                mGeofenceUserAdapter.setNewData(list)
            }
        })
        viewModel.enabled.observe(this, object : Observer<Boolean> {
            override fun onChanged(b: Boolean?) {
                LoadingHelper.hideLoading()
                // Guards against an enabled event arriving before any row was tapped.
                if (selectedPosition == -1) return
                // The Boolean value is not read; the row's flag is flipped instead: 1 becomes 0,
                // any other value becomes 1, matching what the tap sent to toggleFence.
                val bean = mGeofenceUserAdapter.data[selectedPosition]
                bean.isEffective = if (bean.isEffective == 1) 0 else 1
                mGeofenceUserAdapter.setData(selectedPosition, bean)
            }

        })

        viewModel.errorMessage.observe(this, object : Observer<String> {
            override fun onChanged(msg: String?) {
                LoadingHelper.hideLoading()
                showToast(msg)
            }
        })

        // This dialog's confirm does nothing, so it only informs.
        viewModel.toggleWarning.observe(this, object : Observer<String> {
            override fun onChanged(msg: String?) {
                LoadingHelper.hideLoading()
                FamilyDialogUtils.a(this@FencingMembersActivity,
                        "",
                        msg,
                        object : FamilyDialogUtils.ConfirmListener {
                            override fun onConfirmClick() {

                            }
                        }
                )
            }
        })
    }

    private fun loadMembers() {
        viewModel.loadFenceMembers(homeId)
    }


    private fun initViews() {
        protection_geofence_toolbar.setLeftImageOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ViewTrackerAgent.onClick(view)
                finish()
            }
        })
        protection_geofence_toolbar.setCenterTitle(this.resources.getString(R.string.hs_geo_fencing_member))

        // Inflated without a parent; the header reuses the member title string and hides its
        // subtitle.
        headerView = View.inflate(this, R.layout.geofence_setting_item_header, null)
        headerView.findViewById<TextView>(R.id.tv_user_phene).text = getString(R.string.hs_geo_fencing_member)
        headerView.findViewById<TextView>(R.id.tv_sub_title).visibility = View.GONE

        mGeofenceUserAdapter.addHeaderView(headerView)


        rv_geofence.layoutManager = LinearLayoutManager(this)
        rv_geofence.adapter = mGeofenceUserAdapter
        mGeofenceUserAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                LoadingHelper.showLoading(this@FencingMembersActivity)
                val data = mGeofenceUserAdapter.data
                selectedPosition = position
                // Sends the inverse of the row's current flag with its uid: a row with isEffective
                // 1 sends 0, any other value sends 1.
                viewModel.toggleFence(homeId, if (data[position].isEffective == 1) 0 else 1, data[position].uid)
            }

        })

    }

    /**
     * Fixed name returned to the base activity as this page's name.
     */
    override fun getPageName(): String {
        return "FencingMembersActivity"
    }
}
