/*
 * Implements IHomeUIItem with no fields or methods of its own.
 */
package com.tuya.smart.homepage.view.style3.bean;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

public class EmptyCameraItem implements IHomeUIItem {

}
