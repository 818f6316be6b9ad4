// Stand-in for the vendor's analytics click tracker: a tracking service outside the app, so it records nothing.
package com.tuya.android.tracker.core

import android.view.View

object ViewTrackerAgent {
    @JvmStatic
    fun onClick(view: View?) {
    }

    @JvmStatic
    fun onCheckedChanged(view: View?, checked: Boolean) {
    }

    @JvmStatic
    fun onStopTrackingTouch(seekBar: android.widget.SeekBar?) {
    }
}
