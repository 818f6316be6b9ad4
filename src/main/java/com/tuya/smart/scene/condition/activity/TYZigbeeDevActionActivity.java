/*
 * Shows the gateway devices that can be picked for a scene action and opens the operation list for
 * the chosen one. onCreate builds the list, then asks GeofenceSdk for gateway device ids and keeps
 * only those that the home data cache can resolve to a DeviceBean. A tapped row starts
 * TYZigbeeActionOperateListActivity and passes on the scene and task ids this screen received. The
 * activity stays on the SDK event bus from onCreate to onDestroy, so a scene page close event
 * finishes it.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.condition.adapter.ZigbeeDevAdapter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.EntityIdProvider;
import unnamed.GeofenceSdk;
import unnamed.RecyclerViewHelper;
import unnamed.ScenePageCloseModel;

public class TYZigbeeDevActionActivity extends BaseActivity implements ScenePageCloseEvent {

    private RecyclerView devList;
    private ZigbeeDevAdapter devAdapter;
    private RelativeLayout emptyLayout;
    private TextView tipText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_zigbee_dev_list);
        setupToolbar();
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                finish();
            }
        });
        setTitle(R.string.hs_gateway_list);
        // Registration is paired with the unregister in onDestroy; while registered, onEvent can
        // close this page.
        TuyaSdk.getEventBus().register(this);
        devList = findViewById(R.id.rv_dev_list);
        emptyLayout = findViewById(R.id.rl_empty);
        tipText = findViewById(R.id.tv_add_tip);
        // The tip text is set up front so that it is ready whenever the empty layout is shown,
        // whether after an error or after filtering leaves no devices.
        tipText.setText(getString(R.string.hs_empty_gateway));
        RecyclerViewHelper.setup(devList);
        devList.setLayoutManager(new LinearLayoutManager(this));
        devAdapter = new ZigbeeDevAdapter(this);
        devList.setAdapter(devAdapter);
        // Loads the device ids of the gateways and shows those known locally
        GeofenceSdk.getInstance(EntityIdProvider.getId()).getGatewayDevIds(new ITuyaResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The callback result must be an ArrayList of device id strings, because the cast
                // is unchecked.
                showDevices(((ArrayList<String>) result));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On a failed request the empty layout replaces the list, and the adapter keeps
                // whatever it held before.
                emptyLayout.setVisibility(View.VISIBLE);
                devList.setVisibility(View.GONE);
            }

            public void showDevices(ArrayList<String> devs) {
                emptyLayout.setVisibility(View.GONE);
                devList.setVisibility(View.VISIBLE);
                List<DeviceBean> deviceBeans = new ArrayList<>();
                // Ids with no cached DeviceBean are dropped. For example, three ids of which one
                // is unknown locally give two rows.
                for (int i = 0; i < devs.size(); i++) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devs.get(i));
                    if (deviceBean != null) {
                        deviceBeans.add(deviceBean);
                    }
                }
                // The check runs after filtering, so a non-empty id list can still end on the
                // empty layout. The adapter is not updated on this path.
                if (deviceBeans.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    devList.setVisibility(View.GONE);
                    return;
                }
                devAdapter.setDevices(deviceBeans);
            }
        });
        // The listener is attached after the request has started. This is fine because the adapter
        // reads the listener only when a row is clicked.
        devAdapter.setOnItemClickListener(new ZigbeeDevAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeviceBean bean) {
                Intent intent = new Intent(TYZigbeeDevActionActivity.this, TYZigbeeActionOperateListActivity.class);
                intent.putExtra("devId", bean.getDevId());
                // Both ids are copied from the intent that opened this screen. A missing task
                // template id is sent as -1.
                intent.putExtra("extra_scene_id", getIntent().getStringExtra("extra_scene_id"));
                intent.putExtra("extra_task_temp_id", getIntent().getIntExtra("extra_task_temp_id", -1));
                startActivity(intent);
            }
        });
    }

    @Override
    public String getPageName() {
        // Returns a fixed name that differs from the class name.
        return "TYZigbeeDevConditionActivity";
    }

    @Override
    public void onEvent(ScenePageCloseModel event) {
        // Any scene page close event finishes this screen, whatever its payload.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
