/*
 * Tracks how far an AppBarLayout is expanded and turns that into one of three slide states. It
 * restyles the app bar and toolbar to match and tells a callback whether pull-to-refresh may be
 * on. The constructor registers an offset listener and installs a drag behavior whose callback
 * reads the same state: dragging is allowed while open or mid-slide, and when collapsed only if
 * the list reports ready. Callers add the listener from getScrollListener to their RecyclerView so
 * refresh is checked again when scrolling stops at the top.
 */
package com.tuya.smart.homepage.view.style3.manager;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.tuya.security.base.toolbar.FragmentToolBar;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.homepage.view.base.manager.AppBarLayoutOverScrollViewBehavior;
import com.tuya.smart.homepage.view.style3.R;

import unnamed.ResourceUtils;

/**
 * 侧滑第1:创建此Manager 2:设置房间名 3:添加onscrollListener,
 */

public class SwipeSlideManager {

    /**
     * Starts OPEN before any offset event; only the offset listener changes it, and the drag
     * callback and scroll listener read it.
     */
    private SlideState state = SlideState.OPEN;

    private ImageView gradientView;
    private View rootView;
    private AppBarLayout appBarLayout;
    private String roomName;
    private int whiteColor;
    private View shadowLine;
    private OnSwipeRefreshEnable swipeRefreshEnable;
    private OnListStatusListener listStatusListener;

    private AppBarLayoutOverScrollViewBehavior.DragCallback dragCallback = new AppBarLayoutOverScrollViewBehavior.DragCallback() {
        @Override
        public boolean canDrag() {
            switch (state){
                case OPEN :
                case ING :
                    return true;
                case CLOSE:
                    // When collapsed, dragging depends on the list being ready, so
                    // listStatusListener must not be null.
                    return listStatusListener.isListReady();
            }
            return false;
        }
    };

    public SwipeSlideManager(View rootView, FragmentToolBar toolbar, AppBarLayout appBarLayout, String roomName, OnSwipeRefreshEnable swipeRefreshEnable, OnListStatusListener listStatusListener) {
        this.roomName = roomName;
        // White is resolved through the color resource's string form and used as the start color
        // of the slide blend.
        whiteColor = Color.parseColor(ResourceUtils.getColorString(rootView, R.color.white));
        this.appBarLayout = appBarLayout;
        this.swipeRefreshEnable = swipeRefreshEnable;
        this.rootView = rootView;
        this.listStatusListener = listStatusListener;

        this.shadowLine = this.rootView.findViewById(R.id.line_shadow);
        this.gradientView = this.rootView.findViewById(R.id.home_iv_gradient);
        this.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // AppBarLayout offsets run from 0 when fully expanded to minus the scroll range
                // when collapsed, so offsetAbs runs from the range down to 0; with a range of 300,
                // an offset of -100 gives 200.
                int offsetAbs = appBarLayout.getTotalScrollRange() + offset;
                int[] colors = {Color.WHITE, Color.TRANSPARENT};
                // Each event first resets the app bar and toolbar to transparent; the collapsed
                // and sliding branches below then apply white again.
                SwipeSlideManager.this.appBarLayout.setBackgroundColor(SwipeSlideManager.this.rootView.getResources().getColor(R.color.transparent));
                if (Build.VERSION.SDK_INT <= 16) {
                    gradientView.setVisibility(View.GONE);
                } else {
                    gradientView.setVisibility(View.GONE);
                    gradientView.setBackgroundResource(R.drawable.homepage_style3_room_set_bg);
                }
                toolbar.setBackgroundColor(SwipeSlideManager.this.rootView.getResources().getColor(R.color.transparent));
                L.e("offset-----" + offsetAbs, "appBarLayout.getTotalScrollRange()" + appBarLayout.getTotalScrollRange());
                // The title switches to the room string only when fully collapsed; the room name
                // is read on each event, so setRoomName takes effect at the next offset change.
                if (offsetAbs <= 0) {
                    toolbar.setCenterTitle(R.string.room);

                } else {
                    toolbar.setCenterRoomName(SwipeSlideManager.this.roomName);
                }

                if (offsetAbs >= appBarLayout.getTotalScrollRange()) {
                    state = SlideState.OPEN;
                    colors[0] = SwipeSlideManager.this.whiteColor;
                    shadowLine.setVisibility(View.GONE);
                } else if (offsetAbs == 0) {
                    state = SlideState.CLOSE;
                    SwipeSlideManager.this.appBarLayout.setBackgroundColor(SwipeSlideManager.this.rootView.getResources().getColor(R.color.white));
                    toolbar.setBackgroundResource(R.color.white);
                    if (Build.VERSION.SDK_INT >= 16) {
                        shadowLine.setVisibility(View.VISIBLE);
                    }

                } else {
                    state = SlideState.ING;
                    // s is the collapsed fraction scaled to 0..255; with a range of 300 and
                    // offsetAbs 200, s = 100 / 300 * 255 = 85. A zero range always takes the OPEN
                    // branch, so this division never divides by zero.
                    float s = (float) (appBarLayout.getTotalScrollRange() - offsetAbs) / (float) appBarLayout.getTotalScrollRange() * 255;
                    int trueColor = (Integer) new ArgbEvaluator().evaluate((s) / 255, SwipeSlideManager.this.whiteColor    , Color.WHITE);
                    SwipeSlideManager.this.appBarLayout.setBackgroundColor(SwipeSlideManager.this.rootView.getResources().getColor(R.color.white));
                    // Alpha is set after setBackgroundColor so that it applies to the drawable
                    // that call has just set.
                    SwipeSlideManager.this.appBarLayout.getBackground().setAlpha((int) s);
                    toolbar.setBackgroundColor(SwipeSlideManager.this.rootView.getResources().getColor(R.color.white));
                    toolbar.getBackground().setAlpha((int) s);
                    colors[0] = trueColor;
                    shadowLine.setVisibility(View.GONE);
                }
                L.e("SwipeSlideManager",state + "  " + SwipeSlideManager.this.listStatusListener.isListReady());
                // This equals state == OPEN && isListReady(), so refresh is allowed only while
                // fully expanded with the list ready.
                SwipeSlideManager.this.swipeRefreshEnable.onSwipeRefreshEnabled(!(state != SlideState.OPEN || !SwipeSlideManager.this.listStatusListener.isListReady()));
            }
        });
        initBehavior();
    }

    /**
     * The new name shows only at the next offset event, and only while not fully collapsed.
     */
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * Queried on every offset event and on drag checks while collapsed.
     */
    public interface OnListStatusListener{
        boolean isListReady();
    }

    //使用者应该在onscrolStateChange中添加这个逻辑
    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    /**
     * On reaching idle (state 0) at the top of the list, refresh is enabled from the OPEN state
     * alone, without the list-ready check the offset listener uses.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == 0 && recyclerView.computeVerticalScrollOffset() <= 0) {
                L.e("SwipeSlideManager",state + "  " + SwipeSlideManager.this.listStatusListener.isListReady());
                swipeRefreshEnable.onSwipeRefreshEnabled(state == SlideState.OPEN );

            }
        }
    };

    /**
     * add drag behavior
     * 设置拖拽布局的支持,主要用在拖拽的范围
     *
     */
    private void initBehavior() {
        // The cast requires the AppBarLayout to be a direct child of a CoordinatorLayout; the
        // params are set back afterwards so the new behavior is applied.
        CoordinatorLayout.LayoutParams appbarLayoutParams = (CoordinatorLayout.LayoutParams)
                appBarLayout.getLayoutParams();
        appbarLayoutParams.setBehavior(new AppBarLayoutOverScrollViewBehavior(appBarLayout.getContext(),
                null,dragCallback));
        appBarLayout.setLayoutParams(appbarLayoutParams);
    }

    /**
     * OPEN is fully expanded, CLOSE is fully collapsed and ING is any offset in between.
     */
    enum SlideState {
        OPEN, CLOSE, ING
    }



    /**
     * Called by both the offset listener and the scroll listener with the current refresh
     * decision.
     */
    public interface OnSwipeRefreshEnable {
        void onSwipeRefreshEnabled(boolean enabled);
    }
}
