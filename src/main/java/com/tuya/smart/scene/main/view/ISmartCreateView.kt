package com.tuya.smart.scene.main.view

/** The scene wizard as its presenter sees it. */
interface ISmartCreateView {
    /**
     * Called when the chosen conditions are confirmed.
     */
    fun onConditionConfirm()

    fun updateAdapterSwitches(openAlarm: Boolean, openWeather: Boolean)

    fun showMaxTouchCountLimitDialog()

    fun showMaxAutoCountLimitDialog()
}
