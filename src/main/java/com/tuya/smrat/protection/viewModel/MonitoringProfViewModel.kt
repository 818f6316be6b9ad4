/*
 * Reverse-geocodes a LatLng on TuyaExecutor's executor service, then posts the first matching
 * Address and a display string built from its parts. The string is built by appending parts from
 * broad to fine, and an appended finer part removes some broader parts already in it. For example,
 * adminArea A, county C, city T, region R, street S, number N and feature F give "A ", "C ", "C T
 * ", "C R ", "R S ", "S N " and finally "S N F ". A failed lookup posts nothing.
 */
package com.tuya.smrat.protection.viewModel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.location.Address
import android.location.Geocoder
import android.text.TextUtils

import com.google.android.gms.maps.model.LatLng
import com.tuya.smart.android.common.task.TuyaExecutor
import com.tuya.smart.android.common.utils.L

import java.io.IOException

class MonitoringProfViewModel : ViewModel() {

    private val addressText = MutableLiveData<String>()
    private val address = MutableLiveData<Address>()

    fun getAddress(): MutableLiveData<Address> {
        return address
    }

    fun getAddressText(): MutableLiveData<String> {
        return addressText
    }

    /**
     * Returns at once, and the results arrive later through postValue; the geocoder is asked for
     * at most one match.
     */
    fun reverseGeocode(geocoder: Geocoder, latLng: LatLng?) {
        TuyaExecutor.getInstance().executorService.execute {
            try {
                // A null latLng is looked up as latitude 0.0, longitude 0.0.
                val result = geocoder.getFromLocation(latLng?.latitude ?: 0.0, latLng?.longitude ?: 0.0, 1)
                // A null or empty result leaves both LiveData values unchanged.
                if (result != null && result.size > 0) {
                    val addressBean = result[0]
                    var adminArea = addressBean.adminArea
                    var city = addressBean.locality
                    var county = addressBean.subAdminArea
                    var region = addressBean.subLocality
                    val street = addressBean.thoroughfare
                    val other = addressBean.featureName
                    var strNum = addressBean.subThoroughfare
                    // The Address is posted before the text is built, so observers may see it
                    // before addressText changes.
                    address.postValue(addressBean)

                    // Joins the address parts, dropping broader parts once a finer one is appended
                    var finalAddress = ""

                    if (TextUtils.isEmpty(adminArea)) {
                        adminArea = ""
                    } else {
                        // Each appended part is followed by one space, so any non-empty result
                        // ends with a space.
                        finalAddress += adminArea + " "
                    }

                    // A county already present as a substring is skipped. Otherwise it replaces
                    // adminArea: A then C gives "A C ", and the replace call leaves "C ".
                    if (TextUtils.isEmpty(county)) {
                        county = ""
                    } else if (!finalAddress.contains(county)) {
                        finalAddress += county + " "
                        if (!TextUtils.isEmpty(adminArea)) {
                            // replace removes every occurrence of the part plus a space, wherever
                            // it appears in the string.
                            finalAddress = finalAddress.replace(adminArea + " ", "")
                        }
                    }

                    if (TextUtils.isEmpty(city)) {
                        city = ""
                    } else {
                        // City is appended without the substring check that county and region get.
                        finalAddress += city + " "
                    }

                    // Region works like county but drops the city: "C T " plus R gives "C T R ",
                    // then "C R ".
                    if (TextUtils.isEmpty(region)) {
                        region = ""
                    } else if (!finalAddress.contains(region)) {
                        finalAddress += region + " "
                        if (!TextUtils.isEmpty(city)) {
                            finalAddress = finalAddress.replace(city + " ", "")
                        }
                    }

                    // A street drops adminArea and county but keeps city and region.
                    if (!TextUtils.isEmpty(street)) {
                        finalAddress += street + " "
                        if (!TextUtils.isEmpty(adminArea)) {
                            finalAddress = finalAddress.replace(adminArea + " ", "")
                        }

                        if (!TextUtils.isEmpty(county)) {
                            finalAddress = finalAddress.replace(county + " ", "")
                        }
                    }

                    // The house number drops city and region, so the street and number then lead
                    // the text.
                    if (!TextUtils.isEmpty(strNum) && !finalAddress.contains(strNum.toString())) {
                        finalAddress += strNum + " "
                        if (!TextUtils.isEmpty(city)) {
                            finalAddress = finalAddress.replace(city.toString() + " ", "")
                        }

                        if (!TextUtils.isEmpty(region)) {
                            finalAddress = finalAddress.replace(region + " ", "")
                        }
                    }

                    // A feature name not already present drops adminArea and county, like the
                    // street.
                    if (!TextUtils.isEmpty(other) && !finalAddress.contains(other.toString())) {
                        finalAddress += other + " "
                        if (!TextUtils.isEmpty(adminArea)) {
                            finalAddress = finalAddress.replace(adminArea + " ", "")
                        }

                        if (!TextUtils.isEmpty(county)) {
                            finalAddress = finalAddress.replace(county + " ", "")
                        }
                    }

                    // If every part is empty, an empty string is posted.
                    addressText.postValue(finalAddress)
                }
            } catch (e: IOException) {
                // Only IOException is caught here; any other exception escapes the runnable
                // unlogged.
                L.e("thl", e.toString())
            }
        }
    }
}
