/*
 * Forwards to the view model's fetchUpsell with the same product and tax flag, returning its
 * result.
 */
package com.midatia.international.feature.topup.choose

import com.midatia.international.library.data.model.TopUpProduct

suspend fun upsellDeferred(
    viewModel: TopUpChoosePlanViewModel,
    product: TopUpProduct,
    showPricesIncludingTax: Boolean
) =
    viewModel.fetchUpsell(product, showPricesIncludingTax)
