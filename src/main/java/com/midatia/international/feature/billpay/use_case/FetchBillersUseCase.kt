/*
 * Fetches every biller from the store and keeps them with their fetch time for two minutes in an
 * instance field. Each call then filters that shared list by country and maps the results to list
 * items. Since the cache is not per country, switching countries within the window does not
 * trigger a new fetch.
 */
package com.midatia.international.feature.billpay.use_case

import com.midatia.international.feature.billpay.flow.add_bill.BillerListItem
import com.midatia.international.library.data.model.bill_pay.BillersCache
import com.midatia.international.library.data.store.BillPayStoreImpl
import java.util.concurrent.TimeUnit

class FetchBillersUseCase(
    private val repository: BillPayStoreImpl
) {
    private var cachedBillers: BillersCache? = null
    
    suspend fun getBillers(countryCode: String): List<BillerListItem> {
        // Refresh when nothing is cached or the cache is older than two minutes
        if (cachedBillers == null || System.currentTimeMillis() - cachedBillers!!.updateTime >
            TimeUnit.MINUTES.toMillis(2)
        ) {
            val time = System.currentTimeMillis()
            val billers = repository.getBillers()
            cachedBillers = BillersCache(time, billers)
        }

        // Only billers whose country code equals the argument are kept. Their localCurrency
        // becomes currency and maskCheck becomes mask, and a country with no billers gives an
        // empty list.
        return cachedBillers?.billers?.filter { biller ->
            biller.countryCode == countryCode
        }?.map { biller ->
            BillerListItem(
                id = biller.id,
                name = biller.name,
                countryCode = biller.countryCode,
                currency = biller.localCurrency,
                mask = biller.maskCheck
            )
        } ?: emptyList()
    }
}
