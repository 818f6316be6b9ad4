/*
 * Click listener whose only action is to report the clicked view to the view tracker.
 */
package com.tuya.smrat.protection.ui.activity

import android.view.View

import com.tuya.android.tracker.core.ViewTrackerAgent

internal object EmptyTipClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ViewTrackerAgent.onClick(v)
    }
}
