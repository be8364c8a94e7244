/*
 * Declares the one navigation effect the review screen emits: moving to payment with a product id
 * and purchase. GoToPaymentMethod extends Effect rather than the enclosing sealed class.
 */
package com.midatia.international.feature.topup.review

import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.data.model.Purchase

sealed class TopUpReviewNavigation {

    class GoToPaymentMethod(
        val productId: String,
        val purchase: Purchase
    ) : Effect() {

        /**
         * Two effects are equal when both productId and purchase are equal, and hashCode combines
         * the same two fields.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GoToPaymentMethod) return false

            if (productId != other.productId) return false
            if (purchase != other.purchase) return false

            return true
        }

        override fun hashCode(): Int {
            var result = productId.hashCode()
            result = 31 * result + purchase.hashCode()
            return result
        }

        override fun toString(): String {
            return "GoToPaymentMethod(productId=$productId, purchase=$purchase)"
        }
    }
}
