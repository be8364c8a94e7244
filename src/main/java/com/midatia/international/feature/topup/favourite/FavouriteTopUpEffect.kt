package com.midatia.international.feature.topup.favourite

import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.data.model.FavouriteTransaction

// Namespace for favourite top-up effects; each effect extends Effect directly.
object FavouriteTopUpEffect {
    /**
     * Reports the resulting favourite flag together with the affected transaction item.
     */
    data class TransactionFavourited(
        val isFavourited: Boolean,
        val transactionItem: FavouriteTransaction
    ) : Effect()
}
