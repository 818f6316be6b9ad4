/*
 * Feeds a RecyclerView with camera devices through delegates. Delegates are registered per view
 * type, and each item is drawn by the delegate that handles it. onAttachedToRecyclerView creates
 * the shared delegate set from HomeDelegateFactory. This must happen before attachPresenter,
 * updateData or destroy, because those methods iterate or add to the delegates list, which is null
 * until then. updateData rebuilds the item list from camera beans and adds one extra delegate per
 * camera. destroy releases every delegate that has been collected.
 */
package com.tuya.smart.homepage.view.style3.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.tuya.android.mist.api.Env;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.view.base.adapter.IHomeAdapter;
import com.tuya.smart.homepage.view.base.bean.HomeUILastTip;
import com.tuya.smart.homepage.view.bean.CameraUIBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.tuya.smart.homepage.view.style3.bean.EmptyCameraItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseDelegateAdapter;
import unnamed.CameraListItemDelegate;
import unnamed.HomeDelegateFactory;
import unnamed.HomeItemDelegate;

public class CameraListStyleAdapter extends BaseDelegateAdapter<List<IHomeUIItem>>
        implements IHomeAdapter<HomeItemUIBean> {
    private final LayoutInflater inflater;
    private final Context context;
    private final Env env;
    private CameraUIBean cameraBean;
    private OnCameraClick listener;
    private List<IHomeUIItem> items;
    private RecyclerView recyclerView;
    /**
     * Holds the factory delegates plus every per-camera delegate added by buildItems, so that
     * destroy can release all of them.
     */
    private List<HomeItemDelegate> delegates;

    public CameraListStyleAdapter(Context context, OnCameraClick listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        env = new Env();
        cameraBean = new CameraUIBean();
        if (context != null) {
            env.packageName = context.getPackageName();
        }
        // Seeds the list with one blank bean so that getItems returns something before the first
        // updateData call.
        items = new ArrayList<>();
        items.add(new HomeItemUIBean());
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // The delegate list is rebuilt whenever the adapter is attached, and the factory delegates
        // receive the inflater, env and click listener from the constructor.
        delegates = new ArrayList<>();
        delegates.addAll(HomeDelegateFactory.createCameraDelegates(context, inflater, env, listener));
        for (HomeItemDelegate delegate : delegates) {
            delegatesManager.addDelegate(delegate);
        }

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The delegates manager is notified before the base class, so delegate hooks run first on
        // both attach and detach.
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
        // An empty input list is changed in place: a blank bean is added to the caller's own list
        // before it is built.
        if (uiBeans.size() == 0)
            uiBeans.add(new HomeItemUIBean());
        setItems(buildItems(uiBeans));
    }

    @Override
    public void attachPresenter(BasePresenter presenter) {
        for (HomeItemDelegate delegate : delegates) {
            delegate.setPresenter(presenter);
        }
    }

    private List<IHomeUIItem> buildItems(List<HomeItemUIBean> uiBeanList) {
        // Each build starts from a fresh list, so items from an earlier update never carry over.
        items = new ArrayList<>();
        if (uiBeanList.size() > 0) {
            for (HomeItemUIBean uiItem : uiBeanList) {
                // Only beans with camera type 1 are shown. For input [A type 1, B type 0, C type
                // 1], the result is [A, LastTip, C, LastTip].
                if (uiItem.getCameraType() == 1) {
                    items.add(uiItem);
                    // A new delegate keyed to this camera's id is registered on every rebuild, so
                    // the delegate list grows with each update that contains cameras.
                    CameraListItemDelegate cameraDelegate = new CameraListItemDelegate(inflater, context, recyclerView, listener, uiItem.getId());
                    delegates.add(cameraDelegate);
                    delegatesManager.addDelegate(cameraDelegate);
                    items.add(new HomeUILastTip());
                }
            }
        }
        // When no camera passes the filter, a single EmptyCameraItem is shown instead of an empty
        // list.
        if (items.size() == 0) {
            items.add(new EmptyCameraItem());
        }
        return items;
    }

    public List<IHomeUIItem> getItems() {
        return items;
    }

    public interface OnCameraClick {
        void onCameraClick(int position);

        void onDeviceClick(HomeItemUIBean bean);

        void onCameraSettingsClick(int position);
    }

    @Override
    public void destroy() {
        // Releases the factory delegates and the per-camera delegates, then empties the list so a
        // second call does nothing.
        for (HomeItemDelegate delegate : delegates) {
            delegate.release();
        }
        delegates.clear();
    }
}
