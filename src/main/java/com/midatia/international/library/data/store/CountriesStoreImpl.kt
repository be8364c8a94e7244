package com.midatia.international.library.data.store

import com.midatia.international.library.data.model.countries.ProfileCountry
import com.midatia.international.library.data.network.exception.transformer.ErrorTransformer
import com.midatia.international.library.data.network.service.UnifiedApi
import javax.inject.Inject

class CountriesStoreImpl @Inject constructor(
    private val unifiedApi: UnifiedApi,
) : CountriesStore {

    override suspend fun getProfileCountries(): List<ProfileCountry> {
        // reduce needs at least one transformer; with an empty list the catch block would throw
        // UnsupportedOperationException instead of a transformed error.
        val transformers = ErrorTransformer.defaultTransformers
        try {
            return unifiedApi.getCountries().countries
        } catch (e: Throwable) {
            // Run every transformer and throw the last result that differs from the original error,
            // falling back to the first transformer's result
            throw transformers
                .map { it.transform(e) }
                .reduce { acc, transformed -> if (acc == transformed || transformed == e) acc else transformed }
        }
    }
}
