// Stand-in for the vendor login library's country helper: the phone's own country and its calling code.
package com.tuya.smart.login.base.utils

import android.content.Context
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

object CountryUtils {
    class CountryData(val countryCode: String, val countryName: String)

    @JvmStatic
    fun getCountryData(context: Context): CountryData {
        val region = context.resources.configuration.locale.country.ifEmpty { "US" }
        return CountryData(PhoneNumberUtil.getInstance().getCountryCodeForRegion(region).toString(),
            Locale("", region).getDisplayCountry(Locale.ENGLISH))
    }
}
