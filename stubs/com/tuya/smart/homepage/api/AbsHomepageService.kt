// Stand-in for the host's home page service (outside the app): a refresh request is only counted.
package com.tuya.smart.homepage.api

import unnamed.BaseBleFragment

open class AbsHomepageService : BaseBleFragment() {
    var refreshRequests = 0
        private set

    fun requestRefresh() {
        refreshRequests++
    }
}
