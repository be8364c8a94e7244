/*
 * Builds a purchase request from the review arguments, the chosen product, the fragment's current
 * promo code and an optional add-on id, and sends it to the fragment's view model when the
 * purchase button is clicked. Both product-type branches resolve the product ids the same way.
 * They differ only in how the auto-payment interval is filled. Any other product type throws.
 */
package com.midatia.international.feature.topup.review

import android.view.View

import com.midatia.international.library.data.model.TopUpProduct

import kotlin.NoWhenBranchMatchedException

class PurchaseClickListener(
    private val product: TopUpProduct?,
    private val fragment: TopUpReviewFragment,
    private val paymentProduct: String?
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Branches on the enum's declaration position rather than on its constants, so reordering
        // the product-type enum changes which branch runs. Ordinals above 1 reach the throwing
        // else.
        when (fragment.topUpReviewArgs.type.ordinal) {
            0 -> {
                val purchaseProductId = product?.withoutTax?.id
                // The tax-inclusive id is sent only when tax applies. A null product or a missing
                // variant makes the ids null rather than failing.
                val purchaseProductTaxId = if (fragment.topUpReviewArgs.isTaxApplied)
                    product?.withTax?.id
                else null
                fragment.viewModel.processAction(
                    TopUpReviewAction.PurchaseProduct(
                        productType = fragment.topUpReviewArgs.type,
                        phoneNumber = fragment.topUpReviewArgs.phoneNumber,
                        productIdWithoutTax = purchaseProductId,
                        productIdWithTax = purchaseProductTaxId,
                        autoPaymentInterval = fragment.topUpReviewArgs.topUpInterval,
                        promoCode = fragment.promoCode,
                        isTaxApplied = fragment.topUpReviewArgs.isTaxApplied,
                        addonId = paymentProduct
                    )
                )
            }
            1 -> {
                val purchaseProductId = product?.withoutTax?.id
                val purchaseProductTaxId = if (fragment.topUpReviewArgs.isTaxApplied)
                    product?.withTax?.id
                else null
                // Unlike type 0, which forwards the chosen interval from the arguments, this
                // branch sends the fixed string "plan" when auto top-up is on and null otherwise.
                fragment.viewModel.processAction(
                    TopUpReviewAction.PurchaseProduct(
                        productType = fragment.topUpReviewArgs.type,
                        phoneNumber = fragment.topUpReviewArgs.phoneNumber,
                        productIdWithoutTax = purchaseProductId,
                        productIdWithTax = purchaseProductTaxId,
                        autoPaymentInterval = if (fragment.topUpReviewArgs.isAutoTopUpPayment)
                            "plan"
                        else null,
                        promoCode = fragment.promoCode,
                        isTaxApplied = fragment.topUpReviewArgs.isTaxApplied,
                        addonId = paymentProduct
                    )
                )
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
