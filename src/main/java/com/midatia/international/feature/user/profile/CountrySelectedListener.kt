/*
 * Stores the picked country on the fragment by indexing the given list with the clicked position,
 * so that list must follow the adapter's item order.
 */
package com.midatia.international.feature.user.profile

import android.view.View
import android.widget.AdapterView

import com.midatia.international.library.data.model.countries.ProfileCountry

class CountrySelectedListener(
    private val fragment: UserProfileFragment,
    private val countries: List<ProfileCountry>
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        fragment.selectedCountry = countries[position]
    }
}
