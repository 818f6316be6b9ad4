package unnamed

import android.content.Context
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.tuya.smart.android.base.bean.CountryBean
import java.util.Locale

object PlayServicesUtil {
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
