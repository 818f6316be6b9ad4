package com.tuya.smart.scene.widget;

import unnamed.SeekParams;

/**
 * Listener for seek events of {@link IndicatorSeekBar}.
 */
public interface OnSeekChangeListener {
    /**
     * Called with a SeekParams snapshot each time the progress changes.
     */
    void onProgressChanged(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
