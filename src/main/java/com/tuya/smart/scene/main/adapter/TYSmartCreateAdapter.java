/*
 * Supplies a two-page pager for picking scene parts: position 0 inflates the condition page, and
 * any other position inflates the action page. Every row's click is first reported to
 * ViewTrackerAgent and then passed to the listener. The listener is read at click time, so
 * setClickListener may be called before or after pages exist. Row views are kept in fields while a
 * page is inflated so that updateDisabledState and updateItemBackgrounds can restyle them later.
 * Settings made before inflation are kept in fields and applied when the condition page is bound.
 */
package com.tuya.smart.scene.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.scene.R;

import unnamed.EntityIdProvider;
import unnamed.PlayServicesUtil;

public class TYSmartCreateAdapter extends PagerAdapter {

    private Context context;
    /**
     * May stay null; every click handler checks it, and then the click is only logged.
     */
    private OnConditionAndActionClickListener listener;

    /**
     * Set when the condition page is inflated and null until then, which updateItemBackgrounds
     * uses to tell whether that page exists yet.
     */
    private View securityDeviceView;
    private View faceDetectView;
    private View familyGoHomeView;
    /**
     * Set when the action page is inflated; updateDisabledState does nothing while it is null.
     */
    private View actionPageView;

    /**
     * Remembered so that a condition page inflated after updateItemBackgrounds still shows or
     * hides the face-detect row to match.
     */
    private boolean faceDetectVisible = false;
    private boolean hasBottomBackground = false;

    public interface OnConditionAndActionClickListener {
        void onTimer();

        void onWeatherChange();

        void onGeofence();

        void onAlarm();

        void onClickExecute();

        void onSecurityDevice();

        void onSecurityMode();

        void onExecuteDevice();

        void onExecuteSmart();

        void onSendMessage();

        void onDelay();

        void onModeChange();

        void onArmReminder();

        void onFaceDetect();

        void onFamilyGoHome();
    }

    public TYSmartCreateAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {
        // The page count is fixed and matches the two branches of instantiateItem.
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View view;
        // Only 0 selects the condition page; every other position, including out-of-range ones,
        // gets an action page.
        if (position == 0) {
            view = View.inflate(context, R.layout.scene_view_ty_create_condition, null);
            bindConditionClicks(view);
        } else {
            view = View.inflate(context, R.layout.scene_view_ty_create_action, null);
            // Kept for updateDisabledState; if the pager inflates this page again, the field
            // points to the newest copy.
            actionPageView = view;
            bindActionClicks(view);
        }
        container.addView(view);
        return view;
    }

    private void bindActionClicks(View view) {
        view.findViewById(R.id.ll_execute_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler logs the click before dispatching it, so the click is recorded even
                // when no listener is set.
                ViewTrackerAgent.onClick(v);

                if (listener != null) listener.onExecuteDevice();
            }
        });

        view.findViewById(R.id.ll_execute_smart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (listener != null) listener.onExecuteSmart();
            }
        });

        view.findViewById(R.id.ll_send_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (listener != null) listener.onSendMessage();
            }
        });

        view.findViewById(R.id.ll_delay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (listener != null) listener.onDelay();
            }
        });

        view.findViewById(R.id.ll_mode_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (listener != null) listener.onModeChange();
            }
        });

        view.findViewById(R.id.ll_arm_reminder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (listener != null) listener.onArmReminder();
            }
        });
    }

    /**
     * Greys out the send-message and arm-reminder rows. True sets their alpha to 0.4, shows their
     * disable icons and hides their arrows; false restores alpha 1 and the arrows. Only appearance
     * changes, so the rows' click handlers still fire. Called before the action page exists, it
     * has no effect and is not replayed later.
     */
    public void updateDisabledState(boolean isDisabled) {
        if (actionPageView != null) {
            actionPageView.findViewById(R.id.ll_send_message).setAlpha(isDisabled ? 0.4F : 1.0f);
            actionPageView.findViewById(R.id.iv_disable).setVisibility(isDisabled ? View.VISIBLE : View.GONE);
            actionPageView.findViewById(R.id.iv_arrow).setVisibility(isDisabled ? View.GONE : View.VISIBLE);
            actionPageView.findViewById(R.id.ll_arm_reminder).setAlpha(!isDisabled ? 1.0f : 0.4F);
            actionPageView.findViewById(R.id.iv_arm_reminder_disable).setVisibility(isDisabled ? View.VISIBLE : View.GONE);
            actionPageView.findViewById(R.id.iv_arm_reminder_arrow).setVisibility(isDisabled ? View.GONE : View.VISIBLE);
        }
    }

    private void bindConditionClicks(View view) {
        view.findViewById(R.id.ll_click_execute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (listener != null) listener.onClickExecute();
            }
        });

        view.findViewById(R.id.ll_weather_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (listener != null) listener.onWeatherChange();
            }
        });

        view.findViewById(R.id.ll_security_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (listener != null) listener.onSecurityMode();
            }
        });

        view.findViewById(R.id.ll_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (listener != null) listener.onAlarm();
            }
        });
        View geofenceView = view.findViewById(R.id.ll_geofence);
        // The geofence row is made visible only when Play services are available,
        // EntityIdProvider.getMetaValue returns a non-empty value for the geo API key name, and
        // the is_geofence_support resource is true; otherwise its visibility stays as the layout
        // defines it.
        if (PlayServicesUtil.isAvailable() && !TextUtils.isEmpty(EntityIdProvider.getMetaValue("com.google.android.geo.API_KEY", context))
                && context.getResources().getBoolean(R.bool.is_geofence_support)) {
            geofenceView.setVisibility(View.VISIBLE);
        }
        // The handler is attached whether or not the row was made visible.
        geofenceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (listener != null) listener.onGeofence();
            }
        });

        view.findViewById(R.id.ll_timer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (listener != null) listener.onTimer();
            }
        });

        securityDeviceView = view.findViewById(R.id.ll_security_device);
        securityDeviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (listener != null) listener.onSecurityDevice();
            }
        });

        faceDetectView = view.findViewById(R.id.ll_device_face_detect);
        // Applies any earlier updateItemBackgrounds call, since the pager may inflate this page
        // after it.
        faceDetectView.setVisibility(faceDetectVisible ? View.VISIBLE : View.GONE);
        faceDetectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (listener != null) listener.onFaceDetect();
            }
        });

        familyGoHomeView = view.findViewById(R.id.ll_device_family_go_home);
        // Hidden here and again in every updateItemBackgrounds call.
        familyGoHomeView.setVisibility(View.GONE);
        familyGoHomeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (listener != null) listener.onFamilyGoHome();
            }
        });
    }

    /**
     * Stores both flags, toggles the face-detect row at once and keeps the family-go-home row
     * hidden, then picks row backgrounds once the condition page exists.
     */
    public void updateItemBackgrounds(boolean faceDetectVisible, boolean hasBottomBackground) {
        this.faceDetectVisible = faceDetectVisible;
        this.hasBottomBackground = hasBottomBackground;

        if (faceDetectView != null) {
            faceDetectView.setVisibility(faceDetectVisible ? View.VISIBLE : View.GONE);
        }

        if (familyGoHomeView != null) {
            familyGoHomeView.setVisibility(View.GONE);
        }

        // The backgrounds need the condition page's rows, so nothing more is done before the
        // pager has inflated it.
        if (securityDeviceView == null) {
            return;
        }
        // With face detect shown and a bottom background (true, true), the security row gets the
        // plain item background and the family-go-home row gets the bottom one. With face detect
        // shown and no bottom background (true, false), the face-detect row gets the bottom
        // background instead. With face detect hidden, no background is changed. familyGoHomeView
        // and faceDetectView are non-null here because bindConditionClicks sets them together with
        // securityDeviceView.
        if (faceDetectVisible && hasBottomBackground) {
            securityDeviceView.setBackgroundResource(R.drawable.scene_selector_item_bg);
            familyGoHomeView.setBackgroundResource(R.drawable.scene_selector_item_bg_bottom);
        } else if (!hasBottomBackground && faceDetectVisible) {
            faceDetectView.setBackgroundResource(R.drawable.scene_selector_item_bg_bottom);
            securityDeviceView.setBackgroundResource(R.drawable.scene_selector_item_bg);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; the row fields still hold the removed page's views.
        container.removeView((View) object);
    }

    /**
     * Replaces any earlier listener; null stops dispatch, but clicks are still logged.
     */
    public void setClickListener(OnConditionAndActionClickListener listener) {
        this.listener = listener;
    }


}
