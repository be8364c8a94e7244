/*
 * Fetches the list of countries a profile may name.
 */
package com.midatia.international.library.data.network.service

import com.midatia.international.library.data.model.countries.ProfileCountries
import retrofit2.http.GET

interface CountriesApi {
    /**
     * The leading slash resolves against the base URL's host, not its path.
     */
    @GET("/countries")
    suspend fun getCountries(): ProfileCountries
}
