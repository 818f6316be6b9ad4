// Stand-in for the host's tab contract: a module's tab button and the fragment it shows.
package com.tuya.smart.api.tab

import android.content.Context
import android.support.v4.app.Fragment
import android.view.View

interface ITabGetter {
    fun getTabView(context: Context): View

    fun getFragment(): Fragment
}
