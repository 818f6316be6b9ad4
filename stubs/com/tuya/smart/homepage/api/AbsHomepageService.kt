// Stand-in for the host's home page service (outside the app): a refresh request goes nowhere.
package com.tuya.smart.homepage.api

import unnamed.BaseBleFragment

open class AbsHomepageService : BaseBleFragment() {
    fun requestRefresh() {}
}
