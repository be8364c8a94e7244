/*
 * Returns bill-pay countries from the store, keeping the last list and its fetch time in an
 * instance field. Calls made within two minutes of that fetch reuse the list instead of asking the
 * store again.
 */
package com.midatia.international.feature.billpay.use_case

import com.midatia.international.library.data.model.bill_pay.BillPayCountriesCache
import com.midatia.international.library.data.model.bill_pay.BillPayCountry
import com.midatia.international.library.data.store.BillPayStoreImpl
import java.util.concurrent.TimeUnit

class FetchBillPayCountriesUseCase(
    private val repository: BillPayStoreImpl
) {
    private var cachedCountries: BillPayCountriesCache? = null
    
    suspend fun getCountries(): List<BillPayCountry> {
        // Refresh when nothing is cached or the cache is older than two minutes
        if (cachedCountries == null || System.currentTimeMillis() - cachedCountries!!.updateTime >
            TimeUnit.MINUTES.toMillis(2)
        ) {
            // The time is read before the fetch, so the cache's age counts from when the request
            // began.
            val time = System.currentTimeMillis()
            // If this call throws, the old cache is left unchanged and the exception reaches the
            // caller.
            val countries = repository.getCountries()
            cachedCountries = BillPayCountriesCache(time, countries)
        }
        return cachedCountries?.countries ?: emptyList()
    }
}
