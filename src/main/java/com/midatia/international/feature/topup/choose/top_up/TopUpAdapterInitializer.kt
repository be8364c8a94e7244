/*
 * Supplies a factory for a product adapter fixed to the TopUp product type, suitable for lazy
 * initialisation.
 */
package com.midatia.international.feature.topup.choose.top_up

import com.midatia.international.feature.topup.choose.adapter.TopUpProductAdapter
import com.midatia.international.library.data.model.TopUpProductType

internal val TopUpAdapterInitializer: () -> TopUpProductAdapter = {
    TopUpProductAdapter(TopUpProductType.TopUp)
}
