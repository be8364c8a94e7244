/*
 * Defines the outcomes a top-up status check can emit to the status screen. Purchase results carry
 * either a transaction id or an error string resource, which defaults to a generic message.
 */
package com.midatia.international.feature.topup.status

import androidx.annotation.StringRes
import com.midatia.international.library.core.base.Effect
import com.digicelgroup.topup.R

sealed class TopUpStatusEffect : Effect() {
    sealed class PurchaseStatus : TopUpStatusEffect() {
        data class Success(val transactionId: String) : PurchaseStatus()

        data class Error(
            @StringRes val errorRes: Int = R.string.label_something_went_wrong
        ) : PurchaseStatus()

        data class Unknown(
            @StringRes val errorRes: Int = R.string.label_something_went_wrong
        ) : PurchaseStatus()

        data class Failure(
            @StringRes val errorRes: Int = R.string.label_something_went_wrong
        ) : PurchaseStatus()

        object Pending : PurchaseStatus()
    }

    /**
     * Error only groups Generic, and Generic extends TopUpStatusEffect directly, so the screen
     * handles it in the same switch as the purchase outcomes.
     */
    sealed class Error {
        data class Generic(
            @StringRes val errorRes: Int
        ) : TopUpStatusEffect()
    }
}
