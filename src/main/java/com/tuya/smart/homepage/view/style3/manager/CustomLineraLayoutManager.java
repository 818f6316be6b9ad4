/*
 * Linear layout manager that allows vertical scrolling only when a local flag and the base manager
 * both agree; it passes child layout straight to the base class.
 */
package com.tuya.smart.homepage.view.style3.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.syteno.stencil.adapter.CatchLinearLayoutManager;

public class CustomLineraLayoutManager extends CatchLinearLayoutManager {
    /**
     * Starts true and is not reassigned in this class, so vertical scrolling follows the
     * superclass.
     */
    private boolean scrollEnabled = true;

    public CustomLineraLayoutManager(Context context) {
        super(context);
    }

    public CustomLineraLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    /**
     * A false flag would block vertical scrolling whatever the base manager answers.
     */
    @Override
    public boolean canScrollVertically() {
        //禁止滑动
        return scrollEnabled && super.canScrollVertically();
    }


}
