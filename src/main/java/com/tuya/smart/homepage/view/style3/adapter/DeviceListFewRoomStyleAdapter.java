/*
 * Builds the home device list grouped by room for a RecyclerView that renders through delegates.
 * setRooms supplies the room list and appends a synthetic share room with id -1. It must be called
 * before updateData, because buildItems copies the rooms list. onAttachedToRecyclerView creates
 * the factory delegates that attachPresenter and buildItems use. buildItems puts devices into
 * rooms by name, sorts each room, and lays out the rows as room blocks, then the ungrouped block,
 * then shared devices. A final bean lists the rooms that have no devices; if there are no rows at
 * all, an empty placeholder is shown instead.
 */
package com.tuya.smart.homepage.view.style3.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.tuya.android.mist.api.Env;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.view.base.adapter.IHomeAdapter;
import com.tuya.smart.homepage.view.base.bean.HomeUIEmpty;
import com.tuya.smart.homepage.view.base.bean.HomeUILastTip;
import com.tuya.smart.homepage.view.base.bean.HomeUIRoomName;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIStyle2Bean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.homepage.view.style3.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseDelegateAdapter;
import unnamed.HomeDelegateFactory;
import unnamed.HomeDevicePresenter;
import unnamed.HomeItemDelegate;
import unnamed.RoomCameraItemDelegate;

public class DeviceListFewRoomStyleAdapter extends BaseDelegateAdapter<List<IHomeUIItem>>
        implements IHomeAdapter<HomeItemUIBean> {
    private final LayoutInflater inflater;
    private final Context context;
    private final Env env;
    private OnCameraClick listener;
    private List<IHomeUIItem> items;
    private RecyclerView recyclerView;
    private List<HomeItemDelegate> delegates;
    private HomeDevicePresenter presenter;
    /**
     * Holds the caller's rooms plus the share entry with id -1; buildItems uses it both to order
     * the room headers and to find rooms without devices.
     */
    private List<RoomUIBean> rooms;

    public DeviceListFewRoomStyleAdapter(Context context, OnCameraClick listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        env = new Env();
        if (context != null) {
            env.packageName = context.getPackageName();
        }
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        delegates = new ArrayList<>();
        delegates.addAll(HomeDelegateFactory.createDeviceDelegates(
                context, inflater, env, recyclerView, listener));
        for (HomeItemDelegate delegate : delegates) {
            delegatesManager.addDelegate(delegate);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        delegatesManager.onViewAttachedToWindow(holder);
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        delegatesManager.onViewDetachedFromWindow(holder);
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void updateData(List<HomeItemUIBean> uiBeans) {
        setItems(buildItems(uiBeans));
    }

    public void setRooms(List<RoomUIBean> rooms) {
        // The rooms are copied so that appending the share entry leaves the caller's list
        // unchanged.
        this.rooms = new ArrayList<>(rooms);
        RoomUIBean uiBean = new RoomUIBean();
        uiBean.setId(-1L);
        uiBean.setName(context.getString(R.string.home_security_share_device));
        this.rooms.add(uiBean);
    }

    @Override
    public void attachPresenter(BasePresenter presenter) {
        // The cast requires callers to pass a HomeDevicePresenter; any other BasePresenter fails
        // here with ClassCastException.
        this.presenter = (HomeDevicePresenter) presenter;
        for (HomeItemDelegate delegate : delegates) {
            delegate.setPresenter(presenter);
        }
    }

    private List<IHomeUIItem> buildItems(List<HomeItemUIBean> uiBeanList) {
        // Shared devices are collected separately so they can be appended after all room blocks.
        List<IHomeUIItem> share = new ArrayList<>();
        List<HomeItemUIBean> ungrouped = new ArrayList<>();
        HomeItemUIStyle2Bean style2Bean = new HomeItemUIStyle2Bean();
        List<RoomUIBean> filterRooms = new ArrayList<>(rooms);
        // A LinkedHashMap keyed by room name keeps setRooms order for the headers; rooms with the
        // same name share one bucket.
        Map<String, List<HomeItemUIBean>> map = new LinkedHashMap<>();
        for (int i = 0; i < rooms.size(); i++) {
            List<HomeItemUIBean> arrayList = new ArrayList<>();
            map.put(rooms.get(i).getName(), arrayList);
        }
        for (int i = 0; i < uiBeanList.size(); i++) {
            // Beans with neither a title nor an icon URL are left out entirely and count towards
            // no room.
            if (TextUtils.isEmpty(uiBeanList.get(i).getTitle()) && TextUtils.isEmpty(uiBeanList.get(i).getIconUrl())) {
                continue;
            }
            long roomBelongId = uiBeanList.get(i).getRoomBelongId();
            String room;
            // Id -1 marks a shared device, which is filed under the localized share name whatever
            // its room field says.
            if (roomBelongId == -1L) {
                room = context.getString(R.string.home_security_share_device);
            } else {
                room = uiBeanList.get(i).getRoomBelong();
            }
            RoomUIBean uiBean = new RoomUIBean();
            uiBean.setId(roomBelongId);
            uiBean.setName(room);
            // Removal relies on RoomUIBean equality with the id and name set just above. A room
            // that is not found stays in filterRooms.
            if (!TextUtils.isEmpty(room)) {
                //if the room not empty, the device in the room,so remove from the RoomList
                filterRooms.remove(uiBean);
                //如果房间内没有设备，则直接加入新的房间内的设备
                if (map.get(room) == null) {
                    // A room name that setRooms did not supply gets a new bucket at the end of the
                    // map, after the rooms that were set.
                    List<HomeItemUIBean> arrayList = new ArrayList<>();
                    arrayList.add(uiBeanList.get(i));
                    map.put(room, arrayList);
                } else {
                    map.get(room).add(uiBeanList.get(i));
                }
            } else {
                // Devices with an empty room name go to the ungrouped bucket, which is inserted
                // after all room buckets.
                ungrouped.add(uiBeanList.get(i));
            }
        }
        String ungroupedString = context.getString(R.string.home_security_ungrouped_device);
        map.put(ungroupedString, ungrouped);
        items = new ArrayList<>();
        for (Map.Entry<String, List<HomeItemUIBean>> entry : map.entrySet()) {
            // Rooms without devices get neither a header nor a LastTip row.
            if (entry.getValue().size() == 0) {
                continue;
            }
            // Shared devices, filed under the localized share name, go to the trailing share block.
            if (context.getString(R.string.home_security_share_device).equals(entry.getKey())) {
                share.add(new HomeUIRoomName(entry.getKey()));
                // Shared devices are sorted by descending active time, so an active time of 300
                // comes before 100.
                Collections.sort(entry.getValue(), new Comparator<HomeItemUIBean>() {
                    @Override
                    public int compare(HomeItemUIBean o1, HomeItemUIBean o2) {
                        return compareItems(o1,o2);
                    }
                    public int compareItems(HomeItemUIBean o1, HomeItemUIBean o2) {
                        return Long.compare(o2.getActiveTime(), o1.getActiveTime());
                    }
                });
                share.addAll(entry.getValue());
            } else {
                items.add(new HomeUIRoomName(entry.getKey()));
                // Within a room, cameras (type 1) come before other devices. Cameras are then
                // ordered by ascending home display order, with a missing device bean first. Other
                // devices in the ungrouped bucket go by descending client sort id, and elsewhere
                // by ascending room sort id.
                Collections.sort(entry.getValue(), new Comparator<HomeItemUIBean>() {
                    @Override
                    public int compare(HomeItemUIBean o1, HomeItemUIBean o2) {
                        return compareItems(o1,o2);
                    }

                    // For a camera with display order 5 and a plug with room sort id 1, the camera
                    // comes first (-1) because the camera check runs before any sort id is
                    // compared.
                    public int compareItems(HomeItemUIBean o1, HomeItemUIBean o2) {
                        if (o1.getCameraType() == 1 || o2.getCameraType() == 1) {
                            if (o1.getCameraType() != 1 && o2.getCameraType() == 1) {
                                return +1;
                            } else if (o1.getCameraType() == 1 && o2.getCameraType() != 1) {
                                return -1;
                            } else {
                                if (o1.getDeviceBean() == null) {
                                    return o2.getDeviceBean() == null ? 0 : -1;
                                }
                                if (o2.getDeviceBean() == null) {
                                    return 1;
                                }
                                return Integer.compare(o1.getDeviceBean().getHomeDisplayOrder(),
                                        o2.getDeviceBean().getHomeDisplayOrder());
                            }
                        } else if ((entry.getKey()).equals(context.getString(R.string.home_security_ungrouped_device))) {
                            //ungrouped devices: descending client sort id
                            return Integer.compare(o2.getClientSortId(), o1.getClientSortId());
                        } else {
                            return Integer.compare(o1.getRoomSortId(),o2.getRoomSortId());
                        }
                    }
                });
                // Each camera row gets its own RoomCameraItemDelegate keyed by device id. Like the
                // factory delegates, these are released by destroy.
                for (int i = 0; i < entry.getValue().size(); i++) {
                    if (entry.getValue().get(i).getCameraType() == 1) {
                        RoomCameraItemDelegate cameraDelegate = new RoomCameraItemDelegate(inflater, context, recyclerView, listener, entry.getValue().get(i).getId());
                        delegates.add(cameraDelegate);
                        delegatesManager.addDelegate(cameraDelegate);
                    }
                    items.add(entry.getValue().get(i));
                    // Each room block ends with a LastTip row. The share block does not get one,
                    // because it is built in the other branch.
                    if (i == entry.getValue().size() - 1)
                        items.add(new HomeUILastTip());
                }
            }
        }
        // Example: Kitchen [lamp, camera], Bed [], an unroomed plug and a shared TV give: Kitchen
        // header, camera, lamp, LastTip, ungrouped header, plug, LastTip, share header, TV.
        items.addAll(share);
        if (items.size() != 0) {
            // filterRooms now holds the rooms that received no device, such as Bed in the example
            // above. The first entry with id -1 is removed from that list after it has been passed
            // to the bean.
            style2Bean.setRoomUIBeans(filterRooms);
            for (int i = 0; i < filterRooms.size(); i++) {
                if (filterRooms.get(i).getId() == -1L) {
                    filterRooms.remove(i);
                    break;
                }
            }
            // The style2 bean is always the last row whenever any device row exists.
            items.add(style2Bean);
        } else {
            // With no qualifying devices, the single row is the empty placeholder, and no room
            // list bean is added.
            items.add(new HomeUIEmpty());
        }
        return items;
    }

    public List<IHomeUIItem> getItems() {
        return items;
    }

    public interface OnCameraClick {
        void onCameraClick(int position);

        void onCameraSettingsClick(int position);
    }

    @Override
    public void destroy() {
        // Releases the factory delegates and every camera delegate added by buildItems, then
        // clears the list.
        for (HomeItemDelegate delegate : delegates) {
            delegate.release();
        }
        delegates.clear();
    }
}
