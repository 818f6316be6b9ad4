// Stand-in for the host's device service.
package com.tuya.smart.commonbiz.api

import unnamed.BaseBleFragment

open class AbsDeviceService : BaseBleFragment()
