/*
 * Holds only an empty nested listener interface.
 */
package com.tuya.smrat.protection.widget;

public class CameraSetHelpPopup {
    public interface ShowListener {
    }
}
