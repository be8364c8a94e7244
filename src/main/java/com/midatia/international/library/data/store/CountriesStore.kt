package com.midatia.international.library.data.store

import com.midatia.international.library.data.model.countries.ProfileCountry

/**
 * The countries a user profile may name.
 */
interface CountriesStore {

    suspend fun getProfileCountries(): List<ProfileCountry>
}
