/*
 * Runs the continue step for a chosen product. It shows loading, fetches add-ons and an upsell
 * concurrently, hides loading, and then emits either an Upsell effect or a NoUpsellFound effect
 * carrying the fetched products. The caller must supply a CoroutineScope, because both fetches
 * start as children of it.
 */
package com.midatia.international.feature.topup.choose

import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.data.model.TopUpProduct
import com.midatia.international.library.data.model.TopUpProductType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.onContinueClickedSteps(model: TopUpChoosePlanViewModel, includeTaxes: Boolean, isTaxHiddenButIncluded: Boolean, product: TopUpProduct, productType: TopUpProductType){
    model.dispatchLoading(DefaultLoading.Show)

    // For example, includeTaxes true with isTaxHiddenButIncluded false gives true; every other
    // combination gives false.
    val shouldHideTaxes = includeTaxes && !isTaxHiddenButIncluded

    // Addons and upsell are loaded in parallel, then awaited in order
    val loadAddonsDeferred = async { addonsDeferred(model, product, productType, shouldHideTaxes) }
    val loadUpsellDeferred = async { upsellDeferred(model, product, shouldHideTaxes) }

    val products = loadAddonsDeferred.await()
    val upsell = loadUpsellDeferred.await()

    model.dispatchLoading(DefaultLoading.Hide)

    // A non-null result is a pair whose two parts fill the Upsell effect.
    if (upsell != null) {
        model.dispatchEffect(TopUpChoosePlanEffect.Upsell(upsell.first, upsell.second, product, productType, products))
    } else {
        model.dispatchEffect(TopUpChoosePlanEffect.NoUpsellFound(product, productType, products))
    }
}
