/*
 * Models the choose-plan screen states as a sealed hierarchy, so a `when` over them can cover each
 * case exhaustively, from country list through loading and empty results to products and errors.
 */
package com.midatia.international.feature.topup.choose

import androidx.annotation.StringRes
import com.midatia.international.library.core.base.State
import com.midatia.international.library.data.model.TopUpCountry
import com.midatia.international.library.data.model.TopUpItem
import com.midatia.international.library.data.model.TopUpProductType

sealed class TopUpChoosePlanState : State() {
    object NoCountrySelected : TopUpChoosePlanState()
    object TopUpProductsLoading : TopUpChoosePlanState()
    object NoProductsAvailable : TopUpChoosePlanState()

    data class ProductCountries(val countries: List<TopUpCountry>) : TopUpChoosePlanState()

    /**
     * Top-ups and plans are kept as separate lists, alongside the product type marked as
     * preferred.
     */
    data class Products(
        val preferred: TopUpProductType,
        val topUps: List<TopUpItem>,
        val plans: List<TopUpItem>,
    ) : TopUpChoosePlanState()

    /**
     * Holds one product together with its type.
     */
    data class QuickTopUpProduct(
        val product: TopUpItem,
        val type: TopUpProductType,
    ) : TopUpChoosePlanState()

    sealed class Error : TopUpChoosePlanState() {
        data class FetchTopUpCountries(
            @StringRes val errorRes: Int,
        ) : Error()

        data class FetchTopUpProducts(
            @StringRes val errorRes: Int,
        ) : Error()
    }
}
