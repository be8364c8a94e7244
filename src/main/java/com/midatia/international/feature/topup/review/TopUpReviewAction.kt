package com.midatia.international.feature.topup.review

import com.midatia.international.library.core.base.Action
import com.midatia.international.library.data.model.TopUpProduct
import com.midatia.international.library.data.model.TopUpProductType

/**
 * User interactions of the review screen.
 */
sealed class TopUpReviewAction : Action() {

    object Init : TopUpReviewAction()

    data class GetContactInfo(val phoneNumber: String) : TopUpReviewAction()

    data class ValidatePromoCode(
        val phoneNumber: String,
        val productId: String,
        val promoCode: String
    ) : TopUpReviewAction()

    /**
     * The purchase of the product (with or without tax) and of the selected add-on, if any.
     */
    data class PurchaseProduct(
        val productType: TopUpProductType,
        val phoneNumber: String,
        val productIdWithoutTax: String?,
        val productIdWithTax: String?,
        val autoPaymentInterval: String?,
        val promoCode: PromoCode?,
        val isTaxApplied: Boolean,
        val addonId: String?
    ) : TopUpReviewAction()

    /**
     * Firebase and Swrve events of the screen.
     */
    sealed class Analytics : TopUpReviewAction() {

        data class Init(val product: TopUpProduct, val isQuickTopUp: Boolean) : Analytics()

        data class GoBack(val product: TopUpProduct, val isQuickTopUp: Boolean) : Analytics()

        data class PromoCode(val promoCode: String) : Analytics()
    }
}
