/*
 * Defines the one-off outputs of the receipt logic. These are navigation effects, one of them
 * carrying Play Core ReviewInfo for an in-app review, plus the favourite result for a transaction.
 */
package com.midatia.international.feature.topup.receipt

import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.data.model.TransactionItem
import com.google.android.play.core.review.ReviewInfo

sealed class TopUpReceiptEffect : Effect() {

    sealed class Navigation : TopUpReceiptEffect() {

        object Home : Navigation()

        /**
         * The protected constructor means only subclasses or anonymous objects can create it.
         * reviewInfo starts null and must be assigned after creation.
         */
        abstract class InAppReview protected constructor() : Navigation() {

            var reviewInfo: ReviewInfo? = null

        }

    }

    data class TransactionFavourited(val isFavourited: Boolean, val transactionItem: TransactionItem) :
        TopUpReceiptEffect()

}
