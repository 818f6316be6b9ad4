/*
 * Builds a camera row adapter over an empty list, callable directly or as a function value.
 */
package com.tuya.smrat.protection.ui.activity

import com.tuya.smrat.protection.bean.BindVideoCameraBean

import unnamed.CameraBindAdapter
import unnamed.ServiceFactory

internal object CameraListFactory : () -> CameraBindAdapter {

    fun createCameraList(): CameraBindAdapter {
        return ServiceFactory.createBindAdapter(ArrayList<BindVideoCameraBean>())
    }

    override operator fun invoke(): CameraBindAdapter {
        return createCameraList()
    }
}
