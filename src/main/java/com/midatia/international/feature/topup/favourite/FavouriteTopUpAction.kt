/*
 * Sealed set of favourite top-up actions, so a when over them can cover every case without an else
 * branch.
 */
package com.midatia.international.feature.topup.favourite

import com.midatia.international.library.core.base.Action
import com.midatia.international.library.data.model.FavouriteTransaction
import com.midatia.international.library.navigation.destination.ReceiptPreviousDestination

sealed class FavouriteTopUpAction : Action() {
    data class Init(val previousDestination: ReceiptPreviousDestination) : FavouriteTopUpAction()
    /**
     * One action serves both adding and removing, chosen by the favourite flag.
     */
    data class TransactionFavouritesStateChange(
        val favouriteTransaction: FavouriteTransaction,
        val favourite: Boolean
    ) : FavouriteTopUpAction()
    /**
     * Identifies the favourite by msisdn and product id rather than by a transaction object.
     */
    data class FetchFavourite(val msisdn: String, val productId: String) : FavouriteTopUpAction()
}
