/*
 * Opens the top-up plan screen for the stored phone number, taking the country from the fragment's
 * phone view at click time.
 */
package com.midatia.international.feature.dashboard.dashboard

import android.view.View

import com.midatia.international.feature.user.format
import com.midatia.international.library.ui_components.component.MidatiaCountryPhoneView
import com.digicelgroup.topup.R
import com.google.i18n.phonenumbers.Phonenumber

class DashboardFragmentTopUpClickListener constructor(private val fragment: DashboardFragment, private val number: Phonenumber.PhoneNumber?) : View.OnClickListener {

    override fun onClick(view: View?) {
        val phoneView = fragment.requireView().findViewById<MidatiaCountryPhoneView>(R.id.countryPhoneView)
        // The two-letter code of the selected country is read here; with no country selected it is
        // null.
        val country = phoneView.getCountry()?.codeTwoChars

        // If either the number or the country is missing, the click does nothing and no navigation
        // happens.
        if (number != null && country != null) {
            fragment.navigateToTopUpChoosePlan(country, number.format(), null)
        }
    }
}
