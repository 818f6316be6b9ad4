package unnamed

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.tuya.smart.android.base.bean.CountryBean
import java.util.Locale

object PlayServicesUtil {
    /** Whether Play services are on the phone. */
    @JvmStatic
    fun isAvailable() = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(MicroContextHolder.getApplication()) == ConnectionResult.SUCCESS

    /** Every country with a phone code, named in Chinese and English. */
    @JvmStatic
    fun getCountryList(context: Context): List<CountryBean> {
        val phone = PhoneNumberUtil.getInstance()
        return phone.supportedRegions.sorted().map { region ->
            CountryBean().apply {
                code = phone.getCountryCodeForRegion(region).toString()
                chinese = Locale("", region).getDisplayCountry(Locale.CHINESE)
                english = Locale("", region).getDisplayCountry(Locale.ENGLISH)
            }
        }
    }
}
