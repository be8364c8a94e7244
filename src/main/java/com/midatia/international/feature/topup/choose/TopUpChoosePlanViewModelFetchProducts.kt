/*
 * Loads the top-up products for a country and publishes them as topUps and plans. It marks as
 * default the top-up whose amount matches a recent transaction, and can look up a quick top-up. A
 * NetworkError replaces the loading state with an error state.
 */
package com.midatia.international.feature.topup.choose

import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.feature.user.toTopUpItem
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOn
import timber.log.Timber

internal suspend fun TopUpChoosePlanViewModel.fetchProducts(
    twoCharCountryCode: String,
    quickTopUpSearch: QuickTopUpSearch?
) {
    try {
        dispatchState(TopUpChoosePlanState.TopUpProductsLoading)
        val response = topUpStore.getTopUpProducts(twoCharCountryCode)

        // Build a list of comparable top up values
        val topUpCompareValues = response.topUps.map {
            it.withoutTax.localAmountIncFee
        }

        // Takes the first recent transaction, cached or from the network, whose sender or receiver
        // amount equals some top-up's localAmountIncFee. Flow errors are logged and swallowed, so
        // the result can be null and no default is marked.
        val topUpAndPlanDefaultProduct =
            recentTransactionDataSource.getRecentTransactionsFlow(networkDataOnly = false)
                .flatMapConcat { transactions ->
                    transactions.asFlow()
                }
                .filter { transaction ->
                    topUpCompareValues.contains(transaction.senderAmount) ||
                        topUpCompareValues.contains(transaction.receiverAmount)
                }
                .catch { e ->
                    Timber.w(e, "Error fetching recent transactions")
                }
                .flowOn(ioDispatcher)
                .firstOrNull()

        // Keeps all four groups, add-ons included, although only topUps and plans become displayed
        // items.
        products = response.topUps + response.plans + response.topUpAddons.orEmpty() +
            response.planAddons.orEmpty()

        // Compares only senderAmount. A transaction matched through receiverAmount marks a top-up
        // only if its senderAmount also equals one.
        val topUpsItems = response.topUps.map { product ->
            product.toTopUpItem(
                topUpAndPlanDefaultProduct?.senderAmount == product.withoutTax.localAmountIncFee
            )
        }
        val plansItems = response.plans.map { product ->
            product.toTopUpItem()
        }

        // Runs only when both product IDs and a phone number are present, before the Products
        // state is dispatched.
        if (quickTopUpSearch != null && !quickTopUpSearch.productIds.isNullOrEmpty() && !quickTopUpSearch.phoneNumber.isNullOrEmpty()) {
            findQuickTopUp(quickTopUpSearch, topUpsItems, plansItems)
        }

        dispatchState(
            TopUpChoosePlanState.Products(
                preferred = response.preferredProductType,
                topUps = topUpsItems,
                plans = plansItems
            )
        )
    } catch (e: NetworkError) {
        Timber.w(e, "Error fetching top up products")
        dispatchState(TopUpChoosePlanState.Error.FetchTopUpProducts(e.errorResId))
    }
}
