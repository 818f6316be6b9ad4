/*
 * Builds one pager page per key of the max-count map, in the map's insertion order, so that map's
 * keys fix both the number of pages and their order. Each page counts the devices in the device
 * list whose type equals its plan key. It looks up a display name in the language map and shows
 * the purchase view only when a listener is set. The setters only swap references, and
 * getItemPosition answers POSITION_NONE, so the caller's notifyDataSetChanged rebuilds every page
 * from the new maps and list.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.tysecurity.bean.CameraBindBean;
import com.tuya.smrat.protection.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * One page per plan (cloud storage or AI): its name, how many of its cameras are bound, and a
 * purchase button once a purchase listener is set.
 */
public class CloudDetailPageAdapter extends PagerAdapter {
    private final Context context;
    private LinkedHashMap<String, Integer> maxDeviceCountMap;
    private LinkedHashMap<String, String> langMap;
    private List<CameraBindBean> deviceList;
    private View.OnClickListener purchaseClickListener;

    public CloudDetailPageAdapter(Context context, LinkedHashMap<String, Integer> maxDeviceCountMap,
                                  LinkedHashMap<String, String> langMap, List<CameraBindBean> deviceList) {
        this.context = context;
        this.maxDeviceCountMap = maxDeviceCountMap;
        this.langMap = langMap;
        this.deviceList = deviceList;
    }

    public LinkedHashMap<String, Integer> getMaxDeviceCountMap() { return maxDeviceCountMap; }
    public void setMaxDeviceCountMap(LinkedHashMap<String, Integer> map) { maxDeviceCountMap = map; }
    public void updateMaxDeviceCountMap(LinkedHashMap<String, Integer> map) { setMaxDeviceCountMap(map); }
    public LinkedHashMap<String, String> getLangMap() { return langMap; }
    public void setLangMap(LinkedHashMap<String, String> map) { langMap = map; }
    public void updateLangMap(LinkedHashMap<String, String> map) { setLangMap(map); }
    public void setDeviceList(List<CameraBindBean> list) { deviceList = list; }
    public void updateDeviceList(List<CameraBindBean> list) { setDeviceList(list); }

    public void setOnPurchaseClickListener(View.OnClickListener listener) {
        purchaseClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null map gives zero pages, so instantiateItem is never asked for a position and never
        // reads the null map.
        return maxDeviceCountMap == null ? 0 : maxDeviceCountMap.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        return view == page;
    }

    @Override
    public int getItemPosition(Object page) {
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so
        // new counts and names appear; pages are never kept by position.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position maps to a key by insertion order. With keys cloud then ai, position 1 is
        // ai. A fresh key list is made for each page.
        String plan = new ArrayList<>(maxDeviceCountMap.keySet()).get(position);
        int bound = 0;
        // A device counts only when its type equals the plan key exactly; a null device list
        // counts zero bound cameras.
        if (deviceList != null) for (CameraBindBean device : deviceList) if (plan.equals(device.getType())) bound++;
        View page = View.inflate(context, R.layout.protection_item_cloud_detail_page, null);
        // With no language map or no entry for the key, the raw plan key is shown as the name.
        String name = langMap == null ? null : langMap.get(plan);
        ((TextView) page.findViewById(R.id.tv_plan_name)).setText(name == null ? plan : name);
        ((TextView) page.findViewById(R.id.tv_plan_count)).setText(
            context.getString(R.string.hs_cloud_plan_count, bound, maxDeviceCountMap.get(plan)));
        View purchase = page.findViewById(R.id.tv_plan_purchase);
        // GONE when no listener is set, so the button takes no space. The one listener is shared
        // by every page.
        purchase.setVisibility(purchaseClickListener == null ? View.GONE : View.VISIBLE);
        purchase.setOnClickListener(purchaseClickListener);
        // The pager needs instantiateItem to add the view itself. The view is returned as the page
        // key, which matches the identity check in isViewFromObject.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        // Removes the same view object that instantiateItem added and returned as the key.
        container.removeView((View) page);
    }
}
