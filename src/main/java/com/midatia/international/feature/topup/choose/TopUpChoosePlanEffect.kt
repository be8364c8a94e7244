/*
 * Defines the closed set of one-off effects for choosing a top-up plan: an upsell offer, no upsell
 * found, or a quick top-up match. Each case carries the product, its type and an addon list that
 * may be null.
 */
package com.midatia.international.feature.topup.choose

import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.data.model.TopUpItem
import com.midatia.international.library.data.model.TopUpProduct
import com.midatia.international.library.data.model.TopUpProductType
import com.midatia.international.library.data.model.TopUpProductUpsell

sealed class TopUpChoosePlanEffect: Effect() {

    /**
     * Keeps the offered upsell product next to the originally chosen product, together with the
     * upsell details.
     */
    data class Upsell(
        val upsell: TopUpProductUpsell,
        val upsellProduct: TopUpProduct,
        val originalProduct: TopUpProduct,
        val productType: TopUpProductType,
        val addons: List<TopUpItem>?
    ) : TopUpChoosePlanEffect()

    data class NoUpsellFound(
        val originalProduct: TopUpProduct,
        val productType: TopUpProductType,
        val addons: List<TopUpItem>?
    ) : TopUpChoosePlanEffect()


    data class QuickTopUpFound(
        val product: TopUpProduct,
        val productType: TopUpProductType,
        val addons: List<TopUpItem>?,
        val isTaxApplied: Boolean
    ) : TopUpChoosePlanEffect()
}
