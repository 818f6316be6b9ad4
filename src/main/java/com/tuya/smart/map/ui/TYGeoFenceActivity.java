/*
 * Lets the user place a circular geofence for a home on a map screen and save it. parseIntent
 * loads the home id, coordinates, radius and address from the launching Intent into the presenter,
 * replacing out-of-range radii, and the presenter then drives the screen through setRadius,
 * setLocation and setSaveActive. Saving sends the presenter's current location to GeofenceSdk for
 * that home, records a preference flag, hands the fence to the geofence service and returns the
 * values to the caller as an activity result.
 */
package com.tuya.smart.map.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.map.R;
import com.tuya.smart.geofence.bean.LocationInfo;
import com.tuya.smart.protectionbiz.microservice.AbsGeofenceService;
import com.tuya.smart.protectionbiz.microservice.impl.GeofenceServiceImpl;
import com.tuya.smart.tysecurity.bean.FenceMessageBean;

import unnamed.MicroContextHolder;
import unnamed.BaseToolbarActivity;
import unnamed.GeofenceSdk;
import unnamed.LoadingHelper;
import unnamed.GeofenceBean;

public class TYGeoFenceActivity extends BaseToolbarActivity {

    private TextView locationText;
    private TextView saveButton;
    private FrameLayout contentLayout;
    private long homeId;
    private TextView radiusText;

    private AbsFamilyService familyService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Services are looked up by their abstract class name as the key.
        familyService = (AbsFamilyService) MicroContextHolder.getInstance().getService(AbsFamilyService.class.getName());

        // Inflated without attaching; addView below inserts it into the base class's
        // contentContainer.
        View content = LayoutInflater.from(this).inflate(R.layout.tygeofence_map_layout, contentContainer, false);
        locationText = content.findViewById(R.id.tv_show_location);
        radiusText = content.findViewById(R.id.tv_geofence_radius);

        contentContainer.addView(content);
        contentLayout = content.findViewById(R.id.main_content);

        setupToolbar();
        hideTitleBarLine();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ty_geofence_maptitle));

        // setDisplayRightRedSave returns the toolbar's right-hand text view, which is kept so
        // setSaveActive can recolour it later.
        saveButton = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                LoadingHelper.show(TYGeoFenceActivity.this);
                // A fence is sent only when the presenter holds a non-zero radius; parseIntent
                // hands the presenter a radius between 100 and 2000.
                if (presenter.getLocationInfo().getGeoFenceRadius() != 0) {
                    FenceMessageBean bean = new FenceMessageBean();
                    bean.setLon(presenter.getLocationInfo().getLng() + "");
                    bean.setLat(presenter.getLocationInfo().getLat() + "");
                    bean.setTitle(presenter.getLocationInfo().getAddress());
                    // The integer radius is sent as a decimal string, e.g. 200 becomes
                    // "200.0000000000"; latitude and longitude use Double's default string form.
                    bean.setRadius(presenter.getLocationInfo().getGeoFenceRadius() + ".0000000000");
                    GeofenceSdk.forHome(homeId).saveFence(bean, new ITuyaResultCallback() {
                        @Override
                        public void onSuccess(Object result) {

                            saveSuccess((Boolean) result);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {

                            // On error only the loading dialog is hidden; the activity stays open
                            // and the fence is not saved.
                            LoadingHelper.hide();
                        }

                        public void saveSuccess(Boolean result) {
                            // Runs after a successful save: the flag, the service dispatch and the
                            // activity result all read the presenter's location at this moment.
                            PreferencesUtil.set("geofence_setted", true);

                            L.e("thl", "lat " + presenter.getLocationInfo().getLat() + " lng " + presenter.getLocationInfo().getLng());

                            // The registered AbsGeofenceService is cast to GeofenceServiceImpl to
                            // reach dispatchGeofence; the home id and radius are passed as
                            // strings.
                            GeofenceServiceImpl service = (GeofenceServiceImpl) MicroContextHolder.getInstance().getService(AbsGeofenceService.class.getName());
                            service.dispatchGeofence(new GeofenceBean(homeId + "", presenter.getLocationInfo().getLng(), presenter.getLocationInfo().getLat(), presenter.getLocationInfo().getGeoFenceRadius() + ""));


                            LoadingHelper.hide();

                            Intent intent = new Intent();
                            intent.putExtra("lat", presenter.getLocationInfo().getLat());
                            intent.putExtra("lng", presenter.getLocationInfo().getLng());
                            intent.putExtra("radius", presenter.getLocationInfo().getGeoFenceRadius());
                            intent.putExtra("address", presenter.getLocationInfo().getAddress());
                            // The caller receives lat, lng, an int radius and address extras under
                            // result code 55000, then the screen closes.
                            setResult(55000, intent);

                            finish();

                        }
                    });

                }

            }
        });
        saveButton.setText(getString(R.string.finish));
        // The button starts grey; setSaveActive switches it to the primary colour when called with
        // true.
        saveButton.setTextColor(getResources().getColor(R.color.geofence_next_menu_gray));
        saveButton.setContentDescription(getString(R.string.ty_tool_integration_tip));
        locationText.setText(presenter.getLocationInfo().getAddress());

        ImageView locIcon = content.findViewById(R.id.iv_location);

        // Tapping the location icon re-locates through the presenter when location is ready,
        // otherwise it calls requestLocation first.
        locIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (isLocationReady()) {
                    presenter.locate();
                } else {
                    requestLocation();
                }
            }
        });

    }

    @Override
    public boolean parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            LocationInfo locationInfo = new LocationInfo();

            homeId = intent.getLongExtra("homeId", 0);
            int radius = intent.getIntExtra("radius", 0);
            locationInfo.setLat(intent.getDoubleExtra("lat", 0));
            locationInfo.setLng(intent.getDoubleExtra("lng", 0));
            locationInfo.setGeoFenceRadius(radius);
            locationInfo.setAddress(intent.getStringExtra("address"));

            // The raw radius is set first and overwritten here when out of range: a missing radius
            // (0) or 2500 becomes 200, while 100 and 2000 are kept.
            if (radius < 100 || radius > 2000) {
                locationInfo.setGeoFenceRadius(200);
            }

            presenter.updateLocation(locationInfo);
            return false;
        } else {
            return true;
        }

    }

    @Override
    public void setRadius(String radius) {
        super.setRadius(radius);
        radiusText.setVisibility(View.VISIBLE);
        radiusText.setText(radius);
    }

    @Override
    public void setLocation(String address) {
        super.setLocation(address);
        locationText.setVisibility(View.VISIBLE);
        locationText.setText(address);
    }

    @Override
    public void setSaveActive(boolean isActive) {
        super.setSaveActive(isActive);
        saveButton.setTextColor(isActive ? getResources().getColor(R.color.uispecs_primary_color) : getResources().getColor(R.color.geofence_next_menu_gray));
    }
}
