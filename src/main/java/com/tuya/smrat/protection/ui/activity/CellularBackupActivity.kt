/*
 * Lists cellular backup contacts in a RecyclerView below an inflated header, and a back icon
 * closes the screen. The data is fixed sample entries built in code, each a CellularBackupBean
 * holding a name, a number and a 0 or 1 flag. They are set on a lazily created adapter, and no
 * other source feeds the list.
 */
package com.tuya.smrat.protection.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smrat.protection.R
import com.tuya.smrat.protection.adapter.CellularBackupAdapter
import com.tuya.smrat.protection.bean.CellularBackupBean

import unnamed.BaseActivity
import unnamed.ServiceFactory

class CellularBackupActivity : BaseActivity(), View.OnClickListener {

    override fun getPageName(): String {
        return CellularBackupActivity::class.java.name
    }
    private val adapter: CellularBackupAdapter by lazy {
        ServiceFactory.createCellularAdapter()
    }

    private lateinit var cellularHeader: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.protection_activity_cellular_backup)
        // The data is set before the adapter is attached to the RecyclerView, and this first
        // access creates the lazy adapter.
        loadDemoData()
        initHeader()
        initListeners()
    }

    private fun initHeader() {
        cellularHeader = View.inflate(this, R.layout.protection_item_cellular_header, null)
        findViewById<RecyclerView>(R.id.cellular_recycler_view).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.cellular_recycler_view).adapter = adapter
        // The header is added after the adapter is attached, so it sits above the sample rows.
        adapter.addHeaderView(cellularHeader)
    }

    private fun loadDemoData() {
        val arrayList = arrayListOf<CellularBackupBean>()
        arrayList.add(CellularBackupBean("张三", "5550100101", 1))
        arrayList.add(CellularBackupBean("李四", "5550100102", 1))
        arrayList.add(CellularBackupBean("王五", "5550100103", 0))
        adapter.setNewData(arrayList)
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.cellular_back_iv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        ViewTrackerAgent.onClick(v)
        // Only the back icon is handled; any other id falls into the empty branch and does
        // nothing.
        when (v?.id) {
            R.id.cellular_back_iv -> {
                this.finish()
            }
            else -> {

            }
        }
    }


}
