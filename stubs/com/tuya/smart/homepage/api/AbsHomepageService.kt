// Stand-in for the host's home page service (outside the app): a refresh request goes nowhere.
package com.tuya.smart.homepage.api
import unnamed.MicroService


open class AbsHomepageService : MicroService() {
    fun requestRefresh() {}
}
