/*
 * Picks the rate list from the store by pay currency, finds the entries for the bill currency and
 * the pay currency, and returns them as an ExchangeRates pair. Both currencies must appear in that
 * list, or an IllegalArgument network error is thrown naming the missing one. The pair's order
 * depends on which side has a rate of exactly 1.0.
 */
package com.midatia.international.feature.billpay.use_case

import com.midatia.international.feature.billpay.flow.amount.ExchangeRates
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.store.BillPayStoreImpl

class BillExchangeRatesUseCase(
    private val repository: BillPayStoreImpl
) {
    
    suspend fun getExchangeRates(
        billAmountCurrency: String,
        payAmountCurrency: String
    ): ExchangeRates {
        // Only an exact match on "JMD" selects the Jamaica rates; every other pay currency uses
        // the international rates.
        val result = if (payAmountCurrency == "JMD") {
            repository.getJamaicaExchangeRate()
        } else {
            repository.getInternationalExchangeRate()
        }
        
        // The first entry with a matching currency code wins if the list holds duplicates.
        val billAmountRate = result.rates.firstOrNull { rate ->
            rate.currency == billAmountCurrency
        } ?: throw NetworkError.Data.IllegalArgument(
            message = "No exchange rate available for $billAmountCurrency"
        )
        
        val payAmountRate = result.rates.firstOrNull { rate ->
            rate.currency == payAmountCurrency
        } ?: throw NetworkError.Data.IllegalArgument(
            message = "No exchange rate available for $payAmountCurrency"
        )
        
        // Swap the order when only the pay currency has a unit rate
        return if (billAmountRate.rate != 1.0 && payAmountRate.rate == 1.0) {
            // For example, bill rate 1.5 and pay rate 1.0 give fromRate = pay and toRate = bill;
            // if both rates are 1.0, or neither is, the bill rate stays first.
            ExchangeRates(
                fromRate = payAmountRate,
                toRate = billAmountRate
            )
        } else {
            ExchangeRates(
                fromRate = billAmountRate,
                toRate = payAmountRate
            )
        }
    }
}
