/*
 * Loads the stored bills from the repository and maps each one to a BillItem for display. Any bill
 * with a null currency or account number is dropped with a warning. A missing response or bill
 * list gives an empty BillItems.
 */
package com.midatia.international.feature.billpay.bills.check

import com.midatia.international.feature.billpay.bills.BillItem
import com.midatia.international.feature.billpay.bills.BillItems
import com.midatia.international.library.data.store.BillPayStoreImpl
import timber.log.Timber

class CheckForBillsUseCase(val repository: BillPayStoreImpl) {

    suspend fun getBills(): BillItems {
        // Both a null response and a null bills field fall back to an empty list, so the result is
        // never null.
        return (repository.getBills()?.bills ?: emptyList())
            .mapNotNull {
                // Bills without a currency or account number are skipped
                if (it.currency == null) {
                    Timber.w("Bill local currency was null")
                    return@mapNotNull null
                }

                if (it.accountNumber == null) {
                    Timber.w("Bill account number was null")
                    return@mapNotNull null
                }

                // The non-null assertions below hold because both null checks above have already
                // returned. The processing fee stays null when absent.
                BillItem(
                    id = it.id,
                    billerName = it.billerName,
                    currency = it.currency!!,
                    accountNumber = it.accountNumber!!,
                    nickname = it.nickName,
                    logoUrl = it.logoUrl,
                    processingFee = it.processingFee?.toDouble()
                )
            }
            .let { BillItems(it.toMutableList()) }
    }
}
