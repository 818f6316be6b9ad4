/*
 * Builds the security tab for the bottom bar: a tab item with a localized title, two title colors
 * and a state icon, plus the fragment supplied by TabFragmentProvider. The icon prefers drawables
 * found by name in the app package and falls back to this module's own pair.
 */
package com.tuya.smrat.protection

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View
import com.tuya.smart.api.tab.ITabGetter
import com.tuya.smart.api.tab.bar.ITabItemUi
import unnamed.TabDrawableHelper
import unnamed.TabFragmentProvider
import unnamed.TabItemUiFactory

class ProtectionTabGetter : ITabGetter{
    override fun getTabView(context: Context): View {
        val tabUi: ITabItemUi = TabItemUiFactory.getInstance().createTabItemUi(context)
        tabUi.setTitle(context.resources.getString(R.string.home_security_tab_arm))
        tabUi.setTitleColors(
            ContextCompat.getColor(context, R.color.color_88888c),
            ContextCompat.getColor(context, R.color.black)
        )
        // getIdentifier returns 0 when no drawable with that name exists, so these lookups let the
        // app supply its own icons by name.
        val noSelectId = context.resources.getIdentifier("tabconfig_ty_nav_security_normal", "drawable", context.packageName)
        val selectId = context.resources.getIdentifier("tabconfig_ty_nav_security_selected", "drawable", context.packageName)
        // Both names must resolve; if only one is found, the module's default pair is used rather
        // than mixing one app icon with one default icon.
        val drawable: Drawable? = if (noSelectId != 0 && selectId != 0) {
            TabDrawableHelper.createStateDrawable(context ,noSelectId ,selectId)
        } else null
        if (drawable!= null) {
            tabUi.setIconDrawable(drawable)
        } else {
            tabUi.setIconDrawable(
                TabDrawableHelper.createStateDrawable(context,
                    R.drawable.protection_protect_tab_normal, R.drawable.protection_protect_tab_selected))
        }
        return tabUi.getContentView()
    }

    override fun getFragment(): Fragment {
        return TabFragmentProvider.createFragment()
    }
}
