/*
 * Shows a home's devices grouped by room in a drag-to-reorder list and saves the new order through
 * FamilyDevicesPresenter. onCreate sets up the save action and the list, then the presenter, which
 * loads the home's devices and reports back through the IFamilyDevicesView methods. Drags swap
 * entries in roomList and set modified. Saving sends roomList; success refreshes the home page and
 * closes, and failure restores the order kept in originRoomList. Pressing back with unsaved moves
 * asks whether to save first.
 */
package com.tuya.smart.familydevices.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.familydevices.R;
import com.tuya.smart.familydevices.bean.DeviceRoomBean;
import com.tuya.smart.familydevices.view.IFamilyDevicesView;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ServiceRouter;
import unnamed.DeviceSortAdapter;
import unnamed.DeviceItemStateChangedListener;
import unnamed.FamilyDevicesPresenter;
import unnamed.LoadingHelper;
import unnamed.ToastUtils;
import unnamed.BaseActivity;

public class DevicesSortActivity extends BaseActivity implements IFamilyDevicesView {

    private FamilyDevicesPresenter presenter;

    private TextView saveText;

    private RelativeLayout emptyLayout;
    private SwipeMenuRecyclerView deviceList;

    private DeviceSortAdapter adapter;

    /**
     * roomList is the live list that the adapter shows and that drags reorder; updateDeviceList
     * replaces it with the presenter's list.
     */
    private List<DeviceRoomBean> roomList = new ArrayList<>();
    /**
     * A separate copy of the last loaded order, so drags on roomList leave it untouched and a
     * failed save can restore it.
     */
    private List<DeviceRoomBean> originRoomList = new ArrayList<>();

    private boolean modified = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_device_sort);
        setupToolbar();
        initSaveAction();
        initListView();
        // initData runs last among the setup calls because the presenter's results go to saveText,
        // the adapter and the list views, which the earlier calls create.
        initData();
        setTitle(getString(R.string.family_device_sort));
    }

    private void initSaveAction() {
        saveText = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                LoadingHelper.showLoading(DevicesSortActivity.this);
                // roomList is sent in its current order, and the loading dialog stays up until
                // onSaveSuccess or onSaveFailure hides it.
                presenter.saveDeviceOrder(roomList);
            }
        });
        saveText.setContentDescription(getString(R.string.family_device_sort));
        // Save stays disabled until updateDeviceList receives a non-empty list.
        saveText.setEnabled(false);
        saveText.setText(R.string.finish);

    }

    private void initListView() {
        setDisplayHomeAsUpEnabled();
        emptyLayout = findViewById(R.id.layout_empty);
        deviceList = findViewById(R.id.srv_device_list);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.setOnItemStateChangedListener(new DeviceItemStateChangedListener(this));
        deviceList.setOnItemMoveListener(itemMoveListener);
        adapter = new DeviceSortAdapter(deviceList);
        deviceList.setAdapter(adapter);
    }


    private void initData() {
        // A missing homeId extra gives 0, which is passed to loadDevices unchanged.
        long homeId = getIntent().getLongExtra("homeId", 0);
        presenter = new FamilyDevicesPresenter(this, this);
        presenter.loadDevices(homeId);
    }

    private OnItemMoveListener itemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // Moves across view types are refused, so only items of the same type trade places.
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                return false;
            }
            int fromPosition = srcHolder.getAdapterPosition();
            int toPosition = targetHolder.getAdapterPosition();
            // roomList is swapped at the same positions the adapter reports (positions 1 and 3
            // trade entries, for example), so the saved list matches the on-screen order.
            Collections.swap(roomList, fromPosition, toPosition);
            adapter.notifyItemMoved(fromPosition, toPosition);
            // Any accepted move marks the order as changed, even if later moves restore the
            // original order.
            modified = true;
            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
        }
    };


    @Override
    public void updateDeviceList(List<DeviceRoomBean> roomList) {
        // A null or empty list shows the empty layout, hides the list, and leaves save disabled
        // and greyed out.
        if (roomList != null && roomList.size() > 0) {
            this.roomList = roomList;
            originRoomList.clear();
            // The copy is taken here, before any drag, to serve as the restore point for
            // onSaveFailure.
            originRoomList.addAll(roomList);
            adapter.setData(this.roomList);
            emptyLayout.setVisibility(View.GONE);
            deviceList.setVisibility(View.VISIBLE);
            saveText.setEnabled(true);
        } else {
            saveText.setEnabled(false);
            emptyLayout.setVisibility(View.VISIBLE);
            deviceList.setVisibility(View.GONE);
            saveText.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    @Override
    public void onLoadFinished() {
        LoadingHelper.hideLoading();
    }

    @Override
    public void onSaveSuccess() {
        LoadingHelper.hideLoading();
        ToastUtils.showTip(getApplicationContext(), R.string.save_success);
        AbsHomepageService absHomepageService = (AbsHomepageService) ServiceRouter.getInstance().findService(AbsHomepageService.class.getName());
        // The home page is asked to refresh only when its service is registered, and this happens
        // before the screen closes.
        if (absHomepageService != null) {
            absHomepageService.requestRefresh();
        }
        finish();
    }

    @Override
    public void onSaveFailure(String errorCode, String errorMsg) {
        LoadingHelper.hideLoading();
        // The tip shows the error code, not the error message.
        ToastUtils.showTip(getApplicationContext(), errorCode);
        // roomList is refilled in place from originRoomList, which undoes every drag since the
        // last load, and is then handed back to the adapter.
        roomList.clear();
        roomList.addAll(originRoomList);
        adapter.setData(roomList);
    }


    @Override
    public String getPageName() {
        return "DevicesSortActivity";
    }

    @Override
    public void onBackPressed() {
        if (modified) {
            FamilyDialogUtils.a(DevicesSortActivity.this, "",
                    getString(R.string.fm_whether_to_save_the_order_change),
                    getString(R.string.save),
                    getString(R.string.not_save),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            LoadingHelper.showLoading(DevicesSortActivity.this);
                            presenter.saveDeviceOrder(roomList);
                        }

                        @Override
                        public void onCancelClick() {
                            finish();
                        }
                    });
            // modified is cleared as soon as the prompt is requested, so a back press after the
            // prompt is dismissed leaves without asking again.
            modified = false;
        } else {
            modified = false;
            super.onBackPressed();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null only if onCreate never reached initData.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
