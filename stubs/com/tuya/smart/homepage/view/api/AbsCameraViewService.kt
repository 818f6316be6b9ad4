// Stand-in for the host's camera view service: the live camera view is a panel outside the app,
// so its fragment here is empty.
package com.tuya.smart.homepage.view.api

import android.support.v4.app.Fragment
import unnamed.BaseBleFragment

open class AbsCameraViewService : BaseBleFragment() {
    val cameraFragment: Fragment
        get() = Fragment()
}
