/*
 * Lists the devices that a subclass's presenter loads and shows an empty view when there are none.
 * Tapping a device opens the condition operate screen with that device's devId. The activity
 * registers on the SDK event bus in onCreate and unregisters in onDestroy, and a page-close event
 * finishes it.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.tuya.smart.scene.R
import com.tuya.smart.scene.action.view.IFuncListView
import com.tuya.smart.scene.base.event.ScenePageCloseEvent
import com.tuya.smart.scene.condition.activity.TYZigbeeConditionOperateListActivity
import com.tuya.smart.scene.condition.adapter.ZigbeeDevAdapter
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * A list of devices for a scene condition; choosing one opens its security mode choice. It closes
 * when the condition is set.
 */
abstract class FuncListBaseActivity : BaseActivity(), IFuncListView, ScenePageCloseEvent {
    private val adapter by lazy { ZigbeeDevAdapter(this) }

    abstract fun createPresenter(): FuncListPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scene_activity_zigbee_dev_list)
        setupToolbar()
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.hs_gateway_list)
        findViewById<RecyclerView>(R.id.rv_dev_list).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        adapter.setOnItemClickListener { device ->
            startActivity(Intent(this, TYZigbeeConditionOperateListActivity::class.java).putExtra("devId", device.devId))
        }
        TuyaSdk.getEventBus().register(this)
        // The presenter is created here and not kept; it reports back through showDevices, which
        // this class implements for IFuncListView.
        createPresenter().loadDevices()
    }

    override fun showDevices(devices: List<DeviceBean>) {
        // An empty list shows rl_empty and a non-empty one hides it; either way the adapter gets
        // the list.
        findViewById<View>(R.id.rl_empty).visibility = if (devices.isEmpty()) View.VISIBLE else View.GONE
        adapter.setDevices(devices)
    }

    override fun onEvent(event: ScenePageCloseModel) = finish()

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops the bus from delivering close events to this destroyed activity.
        TuyaSdk.getEventBus().unregister(this)
    }
}
