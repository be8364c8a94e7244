/*
 * Shows loading, fetches the product's addons, keeps only those listed in addonIds, emits a
 * QuickTopUpFound effect with them, then hides loading.
 */
package com.midatia.international.feature.topup.choose

import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.data.model.TopUpProduct
import com.midatia.international.library.data.model.TopUpProductType

suspend fun quickTopUp(
    viewModel: TopUpChoosePlanViewModel,
    product: TopUpProduct,
    productType: TopUpProductType,
    showPricesIncludingTax: Boolean,
    addonIds: List<String>
) {
    viewModel.dispatchLoading(DefaultLoading.Show)
    // Addons are fetched with the tax flag false, while showPricesIncludingTax only travels in the
    // effect.
    viewModel.fetchAddons(product, productType, false).let { Result ->
        viewModel.dispatchEffect(
            TopUpChoosePlanEffect.QuickTopUpFound(
                product,
                productType,
                Result?.filter {
                    // Matches on the untaxed id: for addonIds ["a"] and addons a and b, only a is
                    // kept; a null fetch result stays null.
                    addonIds.contains(it.product.withoutTax.id)
                },
                showPricesIncludingTax
            )
        )
    }
    viewModel.dispatchLoading(DefaultLoading.Hide)
}
