/*
 * Forwards its arguments unchanged to the view model's fetchAddons and returns whatever that
 * suspending call yields, adding no logic of its own.
 */
package com.midatia.international.feature.topup.choose

import com.midatia.international.library.data.model.TopUpProduct
import com.midatia.international.library.data.model.TopUpProductType

suspend fun addonsDeferred(
    viewModel: TopUpChoosePlanViewModel,
    product: TopUpProduct,
    productType: TopUpProductType,
    showPricesIncludingTax: Boolean
) =
    viewModel.fetchAddons(product, productType, showPricesIncludingTax)
