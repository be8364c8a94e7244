/*
 * Wraps UnifiedApi bill-pay calls in suspend functions that pass any failure through the shared
 * error transformers. Most calls first get a bill-pay token from TokenStoreImpl and hand it to the
 * API. The country lookup needs no token and instead turns each flag icon into a full image URL.
 * Paying a bill clears the store's cached card-on-file and bill-pay tokens once the payment call
 * returns.
 */
package com.midatia.international.library.data.store

import com.midatia.international.library.data.model.Payment
import com.midatia.international.library.data.model.bill_pay.BillAddedConfirmation
import com.midatia.international.library.data.model.bill_pay.BillExchangeRate
import com.midatia.international.library.data.model.bill_pay.BillPayCountry
import com.midatia.international.library.data.model.bill_pay.BillPaymentConfirmation
import com.midatia.international.library.data.model.bill_pay.Biller
import com.midatia.international.library.data.model.bill_pay.BillsResponse
import com.midatia.international.library.data.model.bill_pay.DeleteBill
import com.midatia.international.library.data.model.bill_pay.NewBill
import com.midatia.international.library.data.network.exception.transformer.ErrorTransformer
import com.midatia.international.library.data.network.service.UnifiedApi
import com.midatia.international.library.data.util.ImageApiUrlBuilderImpl

class BillPayStoreImpl(
    private val unifiedApi: UnifiedApi,
    private val tokenStore: TokenStoreImpl,
    private val imageApiUrlBuilder: ImageApiUrlBuilderImpl
) {

    // Runs the block and passes any failure through every default error transformer;
    // the last transformed error that differs from the original one is thrown.
    private inline fun <T> transformErrors(block: () -> T): T {
        val transformers = ErrorTransformer.defaultTransformers
        try {
            return block()
        } catch (e: Throwable) {
            // Worked case: with e as the caught error and transformer results [e, X, X], the fold
            // keeps e, then takes X because it differs from e, then keeps X because it equals the
            // accumulator, so X is thrown; if every transformer returns e, e itself is rethrown.
            throw transformers
                .map { it.transform(e) }
                .reduce { acc, next -> if (acc == next || next == e) acc else next }
        }
    }

    /**
     * Returns only the confirmation part of the API response.
     */
    suspend fun addBill(bill: NewBill): BillAddedConfirmation = transformErrors {
        val token = tokenStore.getBillPayToken()

        unifiedApi.addBill(token, bill).confirmation
    }

    suspend fun deleteBill(bill: DeleteBill) = transformErrors {
        val token = tokenStore.getBillPayToken()

        unifiedApi.deleteBill(token, bill.billId)
        // Makes the block yield Unit, so deleteBill returns Unit whatever the API's deleteBill
        // returns.
        Unit
    }

    suspend fun getBillers(): List<Biller> = transformErrors {
        val token = tokenStore.getBillPayToken()

        unifiedApi.getBillers(token).billers
    }

    suspend fun getBills(): BillsResponse = transformErrors {
        val token = tokenStore.getBillPayToken()

        unifiedApi.getBills(token)
    }

    suspend fun getCountries(): List<BillPayCountry> = transformErrors {
        unifiedApi.getBillPayCountries()
            .countries.map { country ->
                val flagIconUrl = imageApiUrlBuilder.buildFrom(country.flagIcon)
                // Copies id, name and code unchanged and swaps the raw flag icon for the built
                // URL.
                BillPayCountry(country.id, country.name, country.code, flagIconUrl)
            }
    }

    suspend fun getInternationalExchangeRate(): BillExchangeRate = transformErrors {
        val token = tokenStore.getBillPayToken()

        unifiedApi.getInternationalExchangeRate(token)
    }

    suspend fun getJamaicaExchangeRate(): BillExchangeRate = transformErrors {
        val token = tokenStore.getBillPayToken()

        unifiedApi.getJamaicaExchangeRate(token)
    }

    suspend fun payBill(billId: Long, payment: Payment): BillPaymentConfirmation = transformErrors {
        val token = tokenStore.getBillPayToken()
        val paymentConfirmation = unifiedApi.payBill(token, billId, payment).paymentConfirmation

        // Reached only when the pay call returned without throwing, so a failed payment leaves
        // both cached tokens set.
        tokenStore.cachedCardOnFileToken = null
        tokenStore.cachedBillPayToken = null

        paymentConfirmation
    }

}
