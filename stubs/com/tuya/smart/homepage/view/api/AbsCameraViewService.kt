// Stand-in for the host's camera view service: the live camera view is a panel outside the app,
// so its fragment here is empty.
package com.tuya.smart.homepage.view.api

import android.support.v4.app.Fragment
import unnamed.MicroService

open class AbsCameraViewService : MicroService() {
    val cameraFragment: Fragment
        get() = Fragment()
}
