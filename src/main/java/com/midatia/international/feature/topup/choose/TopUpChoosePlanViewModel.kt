package com.midatia.international.feature.topup.choose

import androidx.lifecycle.viewModelScope
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.util.INPUT_NON_DIGITS_REGEX
import com.midatia.international.library.data.datasource.recent_transactions.RecentTransactionDataSource
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.model.ProductTaxes
import com.midatia.international.library.data.model.TopUpItem
import com.midatia.international.library.data.model.TopUpProduct
import com.midatia.international.library.data.model.TopUpProductType
import com.midatia.international.library.data.model.TopUpProductUpsell
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.network.exception.NetworkError.Http
import com.midatia.international.library.data.store.TopUpStoreImpl
import com.midatia.international.library.data.util.toMoneyFormat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Locale

class TopUpChoosePlanViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val analyticsManager: AnalyticsManagerImpl,
    private val topUpStore: TopUpStoreImpl,
    private val recentTransactionDataSource: RecentTransactionDataSource,
) : BaseViewModel<TopUpChoosePlanAction>() {

    private var products: List<TopUpProduct>? = null

    private var fetchProductsJob: Job? = null

    init {
        fetchCountries()
    }

    override fun processAction(action: TopUpChoosePlanAction) {
        when (action) {
            is TopUpChoosePlanAction.Init -> {
                analyticsManager.event("screen.topup")
                // Only the digits of the phone number are reported, with everything matching
                // INPUT_NON_DIGITS_REGEX removed.
                analyticsManager.event(
                    "topup.start",
                    mapOf("phone_number" to action.phoneNumber.replace(INPUT_NON_DIGITS_REGEX, ""))
                )

                analyticsManager.eventFirebase(
                    "topup.start",
                    mapOf("phone_number" to action.phoneNumber.replace(INPUT_NON_DIGITS_REGEX, ""))
                )
            }

            is TopUpChoosePlanAction.FetchCountries -> fetchCountries()

            is TopUpChoosePlanAction.ProductSelected -> {
                reportOptionSelectedEvent(
                    when (action.type) {
                        TopUpProductType.TopUp -> "topup.topup_option"
                        TopUpProductType.Plan -> "topup.plans_option"
                    }, action.product
                )
            }

            is TopUpChoosePlanAction.CountryUpdated -> fetchProductsJob = viewModelScope.launch(
                context = ioDispatcher
            ) {
                fetchProducts(
                    countryCodeTwoChars = action.codeTwoChars,
                    quickTopUpSearch = action.quickTopUpSearch
                )
            }

            is TopUpChoosePlanAction.AutoPayClicked -> {
                when (action.type) {
                    // Only top-ups report a frequency. Plans send the bare autopay event.
                    TopUpProductType.TopUp -> analyticsManager.event(
                        "topup.autotopup",
                        mapOf("frequency" to action.interval)
                    )

                    TopUpProductType.Plan -> analyticsManager.event("topup.autopay")
                }
            }

            is TopUpChoosePlanAction.ContinueClicked -> {
                // The upsell and addon lookup runs in the background while the analytics below are
                // computed synchronously from the same product.
                viewModelScope.launch(ioDispatcher) {
                    onContinueClicked(
                        action.product, action.productType, action.includeTaxes, false,
                        isTaxHiddenButIncluded = action.isTaxHiddenButIncluded
                    )
                }

                val taxes = getSelectedTaxes(action.product, action.productType, action.includeTaxes)
                val amount = taxes.localAmountIncFee.toDouble()
                    .toMoneyFormat(action.product.localCurrency)

                // The selected event is sent only when the chosen tax variant has an id. The
                // amount includes the fee, for example 10.0 formatted in the product's local
                // currency.
                taxes.id?.let {
                    val params: Map<String, String> = when (action.productType) {
                        // Only plans report plan_type.
                        TopUpProductType.Plan -> mapOf(
                            "id" to it,
                            "type" to action.productType.name.lowercase(Locale.ROOT),
                            "plan_type" to action.product.planType.type,
                            "amount" to amount
                        )

                        TopUpProductType.TopUp -> mapOf(
                            "id" to it,
                            "type" to action.productType.name.lowercase(Locale.ROOT),
                            "amount" to amount
                        )
                    }

                    analyticsManager.event(
                        event = "topup.selected", paramsEvent = params
                    )
                }
            }

            is TopUpChoosePlanAction.Analytics -> when (action) {
                is TopUpChoosePlanAction.Analytics.ViewListPlans -> {
                    analyticsManager.eventFirebase(
                        "view_item_list", action.handleAnalytics()
                    )
                }

                is TopUpChoosePlanAction.Analytics.ViewListTopUps -> {
                    analyticsManager.eventFirebase(
                        "view_item_list", action.handleAnalytics()
                    )
                }

                is TopUpChoosePlanAction.Analytics.ProductSelected -> {
                    analyticsManager.eventFirebase(
                        "select_item", action.handleAnalytics()
                    )
                }

                is TopUpChoosePlanAction.Analytics.ViewDetails -> {
                    analyticsManager.eventFirebase(
                        "view_item", action.handleAnalytics()
                    )
                }

                is TopUpChoosePlanAction.Analytics.Upsell.Presented -> {
                    analyticsManager.eventFirebase(
                        "view_promotion", action.handleAnalytics()
                    )
                }

                is TopUpChoosePlanAction.Analytics.Upsell.Accept -> {
                    analyticsManager.eventFirebase(
                        "select_promotion", action.handleAnalytics()
                    )
                }

                is TopUpChoosePlanAction.Analytics.Upsell.Decline -> {
                }
            }
        }
    }

    private fun reportOptionSelectedEvent(event: String, product: TopUpProduct) {
        val id = product.withoutTax.id
        val value = product.withoutTax.localAmountExcFee
            ?.toDouble()
            ?.toMoneyFormat(product.localCurrency)

        // The event is skipped unless both the without-tax id and its fee-exclusive amount are
        // present.
        if (id != null && value != null) {
            analyticsManager.event(
                event, mapOf(
                    "id" to id,
                    "amount" to value
                )
            )
        }
    }

    private fun fetchCountries() {
        // A pending product fetch is cancelled so its list cannot arrive after the countries
        // state.
        fetchProductsJob?.cancel()

        viewModelScope.launch(context = ioDispatcher) {
            dispatchState(state = TopUpChoosePlanState.Countries(topUpStore.getCountries()))
        }
    }

    private fun findQuickTopUp(
        quickTopUpSearch: QuickTopUpSearch,
        topUpItems: List<TopUpItem>,
        planItems: List<TopUpItem>
    ) {
        val rawId = quickTopUpSearch.productIds.firstOrNull()
        val tailIds = quickTopUpSearch.productIds.drop(1)

        // A missing or empty first id ends the search and dispatches nothing.
        if (rawId.isNullOrEmpty()) return

        var taxesIncluded = false

        // Remembers whether the match was on the tax-inclusive id
        fun matchesId(i: TopUpItem): Boolean {
            // Set on every call, so after firstOrNull stops it holds the result for the matching
            // item only. The Triple below must read it right after the search that found that
            // item.
            taxesIncluded = (i.product.withTax.id == rawId)

            return taxesIncluded || i.product.withoutTax.id == rawId
        }

        // Plans are searched before top-ups, so an id present in both lists resolves as a plan.
        val product: Triple<TopUpProductType, TopUpItem, Boolean>? = planItems
            .firstOrNull { matchesId(it) }
            ?.let { Triple(TopUpProductType.Plan, it, taxesIncluded) }
            ?: topUpItems
                .firstOrNull { matchesId(it) }
                ?.let { Triple(TopUpProductType.TopUp, it, taxesIncluded) }

        if (product != null) {
            dispatchState(state = TopUpChoosePlanState.QuickTopUpProduct(
                item = product.second,
                type = product.first
            ))

            val p = product.second.product
            // tailIds comes from drop(1) and is never null, so this only checks for an empty list.
            // With a single id the product is reported directly without fetching addons or an
            // upsell. With more ids, the remaining ones are handed on through onContinueClicked.
            if (tailIds.isNullOrEmpty()) {
                dispatchEffect(TopUpChoosePlanEffect.QuickTopUpFound(
                    p,
                    product.first,
                    null,
                    product.third,
                ))
            } else {
                viewModelScope.launch(context = ioDispatcher) {
                    onContinueClicked(
                        product = product.second.product,
                        productType = product.first,
                        taxesIncluded = product.third,
                        quickTopUp = true,
                        tailIds
                    )
                }
            }
        }
    }

    private suspend fun fetchProducts(countryCodeTwoChars: String, quickTopUpSearch: QuickTopUpSearch?) {
        // The list is sorted before partition, and partition keeps that order, so both lists run
        // from cheapest to most expensive by amountCents.
        val (listOfTopUps, listOfPlans) = topUpStore
            .getTopUpsAndPlans(countryCodeTwoChars)
            .sortedBy { it.product.amountCents }
            .partition { it.product.type == TopUpProductType.TopUp }

        val topUps = listOfTopUps.map { it.product }
        val plans = listOfPlans.map { it.product }

        // Cached for fetchUpsell to resolve the upsell target. While it is null, every upsell
        // lookup ends as not found.
        products = topUps + plans

        // Execution continues after this effect, so an empty TopUpList is still dispatched.
        if (topUps.isEmpty() && plans.isEmpty()) {
            dispatchEffect(effect = TopUpChoosePlanEffect.NoOptionsFound)
        }

        val topUpItems = topUps.map { it.toTopUpItem(isNew = false, isPopular = false) }
        val planItems = plans.map { it.toTopUpItem(isNew = false, isPopular = false) }

        // The most expensive entry is marked popular and the cheapest new. A one-item list gets
        // both flags on the same item.
        topUpItems.lastOrNull()?.isPopular = true
        topUpItems.firstOrNull()?.isNew = true
        planItems.lastOrNull()?.isPopular = true
        planItems.firstOrNull()?.isNew = true

        dispatchState(
            state = TopUpChoosePlanState.TopUpList(
                TopUpList(topUps = topUpItems, plans = planItems)
            )
        )

        if (quickTopUpSearch != null) {
            findQuickTopUp(quickTopUpSearch, topUpItems, planItems)
        }

        // Only a transaction that was not refunded, has no error and did not fail is offered
        // again. If none exists, the function returns after the list has been shown.
        val isNotRefunded = { it: TopUpTransaction ->
            !it.isRefunded &&
                    it.error == null &&
                    it.finalState != TopUpTransactionState.Failed
        }

        val recentTransaction = recentTransactionDataSource
            .get(
                msisdn = countryCodeTwoChars
            )
            .transactions
            .firstOrNull(predicate = isNotRefunded)
            ?: return

        val recentPurchase = RecentPurchase(
            planData = recentTransaction.days,
            planExpiry = null,
            planSupportsData = false
        )

        // The explicit Unit makes the lambda return Unit instead of the launched Job. The first
        // flag is taxesIncluded and the second is isTaxHiddenButIncluded.
        val continueWithProduct = { taxesIncluded: Boolean, isTaxHiddenButIncluded: Boolean ->
            viewModelScope.launch(context = ioDispatcher) {
                onContinueClicked(
                    product = recentTransaction.product,
                    productType = recentTransaction.product.type,
                    taxesIncluded = taxesIncluded,
                    quickTopUp = false,
                    quickTopUpIds = null,
                    isTaxHiddenButIncluded = isTaxHiddenButIncluded,
                )
            }

            Unit
        }

        when (recentTransaction.product.type) {
            TopUpProductType.TopUp -> {
                val topUp = recentTransaction.product
                val taxesRequired = topUp.taxesRequired
                val shouldIncludeTaxes = taxesRequired.amount == TaxAmount.RequiredOnTopUps

                // When taxes must be shown, the user confirms through the taxes effect. Otherwise
                // the purchase continues at once without taxes.
                if (taxesRequired.display) {
                    dispatchEffect(
                        effect = TopUpChoosePlanEffect.TaxesClicked(
                            selectedTopUpTaxes = TaxInformationHandle(
                                taxes = topUp.taxes,
                                hasDataPlans = plans.isNotEmpty(),
                                hasTopUps = false,
                                taxesRequired = topUp.taxesRequired,
                                onContinue = continueWithProduct
                            ),
                            taxesIncluded = shouldIncludeTaxes
                        )
                    )
                } else {
                    continueWithProduct(false, false)
                }

                dispatchState(
                    state = TopUpChoosePlanState.TopUpTransaction(
                        transaction = TopUpItem(
                            product = recentTransaction.product,
                            taxesIncluded = shouldIncludeTaxes,
                            hasDataPlans = plans.isNotEmpty(),
                            taxesRequired = topUp.taxesRequired,
                            onContinueClicked = continueWithProduct,
                            frequency = BillingFrequency.fromMinutes(
                                topUp.withoutTax.localAmountExcFee ?: return,
                                minutes = false
                            ),
                            isPopular = false,
                            isNew = false
                        ),
                        transactionEnded = recentTransaction.state == TopUpTransactionState.Ended,
                        purchase = recentPurchase
                    )
                )
            }

            TopUpProductType.Plan -> {
                val plan = recentTransaction.product
                val taxesRequired = plan.taxesRequired
                val shouldIncludeTaxes = taxesRequired.amount == TaxAmount.RequiredOnPlans

                if (plan.taxesRequired.display) {
                    dispatchEffect(
                        effect = TopUpChoosePlanEffect.TaxesClicked(
                            selectedTopUpTaxes = TaxInformationHandle(
                                taxes = plan.taxes,
                                hasDataPlans = false,
                                hasTopUps = topUps.isNotEmpty(),
                                taxesRequired = plan.taxesRequired,
                                onContinue = continueWithProduct
                            ),
                        )
                    )
                } else {
                    // Unlike the top-up branch, this passes shouldIncludeTaxes when taxes are not
                    // displayed.
                    continueWithProduct(shouldIncludeTaxes, false)
                }

                dispatchState(
                    state = TopUpChoosePlanState.PlanTransaction(
                        transaction = PlanItem(
                            product = recentTransaction.product,
                            taxesIncluded = shouldIncludeTaxes,
                            hasDataPlans = false,
                            hasTopUps = topUps.isNotEmpty(),
                            taxesRequired = plan.taxesRequired,
                            onContinueClicked = continueWithProduct,
                            endDate = null,
                            isPopular = false,
                            isNew = false
                        ),
                        transactionEnded = recentTransaction.state == TopUpTransactionState.Ended,
                        purchase = recentPurchase
                    )
                )
            }
        }
    }

    private suspend fun onContinueClicked(
        product: TopUpProduct,
        productType: TopUpProductType,
        taxesIncluded: Boolean,
        quickTopUp: Boolean,
        quickTopUpIds: List<String>? = null,
        isTaxHiddenButIncluded: Boolean = false
    ) {
        val planAddons = fetchAddons(product, productType, taxesIncluded)
        // Without an upsell, a quick top-up goes straight to QuickTopUpFound and a normal one asks
        // for confirmation. Only the confirmation carries isTaxHiddenButIncluded.
        val (upsell, matchingProduct) = fetchUpsell(product, taxesIncluded) ?: run {
            if (quickTopUp) {
                dispatchEffect(
                    effect = TopUpChoosePlanEffect.QuickTopUpFound(
                    product = product,
                    productType = productType,
                    planAddons = planAddons,
                    taxesIncluded = taxesIncluded,
                ))
            } else {
                dispatchEffect(
                    effect = TopUpChoosePlanEffect.RequestTopUpConfirmation(
                    product = product,
                    productType = productType,
                    planAddons = planAddons,
                    taxesIncluded = taxesIncluded,
                    isTaxHiddenButIncluded = isTaxHiddenButIncluded,
                ))
            }

            return
        }

        // A quick top-up with an upsell forwards the remaining ids and skips the view_promotion
        // event sent for normal flows.
        if (quickTopUp) {
            dispatchEffect(
                effect = TopUpChoosePlanEffect.QuickTopUpUpsellFound(
                productType = productType,
                upsell = upsell,
                upsellProduct = matchingProduct,
                planAddons = planAddons,
                taxesIncluded = taxesIncluded,
                tailIds = quickTopUpIds,
            ))

            return
        }

        analyticsManager.eventFirebase(
            "view_promotion", TopUpChoosePlanAction.Analytics.Upsell.Presented(
                promotion = TopUpChoosePlanAction.Analytics.Upsell.DefaultItem(product = upsell.promotionItem)
            ).handleAnalytics()
        )

        dispatchEffect(effect = TopUpChoosePlanEffect.TopUpUpsellFound(
            productType = productType,
            upsell = upsell,
            upsellProduct = matchingProduct,
            planAddons = planAddons,
            taxesIncluded = taxesIncluded,
        ))
    }

    private suspend fun fetchAddons(
        product: TopUpProduct,
        productType: TopUpProductType,
        taxesIncluded: Boolean
    ): List<TopUpItem>? {
        return try {
            val taxes = getSelectedTaxes(product, productType, taxesIncluded)
            // A missing id is turned into Http.NotFound, so it is logged as "No addons found" and
            // yields null.
            val addons = taxes.id
                ?.let { topUpStore.getTopUpAddons(it) }
                ?: throw Http.NotFound

            // Also null when the response has no addon list for this product type.
            when (productType) {
                TopUpProductType.TopUp -> addons.topUpAddons
                TopUpProductType.Plan -> addons.planAddons
            }?.map { it.toTopUpItem() }
        } catch (exception: Http.NotFound) {
            Timber.w(exception, "No addons found")
            null
        } catch (exception: NetworkError) {
            Timber.w(exception, "Error fetching addons")
            null
        }
    }

    private suspend fun fetchUpsell(
        product: TopUpProduct,
        taxesIncluded: Boolean
    ): Pair<TopUpProductUpsell, TopUpProduct>? {
        return try {
            val upsell = topUpStore.getTopUpProductUpsell(
                productId = product.withoutTax.id ?: throw Http.NotFound,
                taxesIncluded = taxesIncluded
            )

            // When the upsell names a with-tax id, both ids must match. Otherwise only the
            // without-tax id is compared.
            val matchingProduct = products?.firstOrNull { input: TopUpProduct ->
                val productId = upsell.productIdWithTax

                if (productId != null) {
                    input.withTax.id == productId &&
                            input.withoutTax.id == upsell.productIdWithoutTax
                } else {
                    input.withoutTax.id == upsell.productIdWithoutTax
                }
            } ?: throw Http.NotFound

            upsell to matchingProduct
        } catch (exception: Http.NotFound) {
            Timber.w(exception, "No upsell found")
            null
        } catch (exception: NetworkError) {
            Timber.w(exception, "Error fetching upsell")
            null
        }
    }

    private fun getSelectedTaxes(
        product: TopUpProduct,
        productType: TopUpProductType,
        taxesIncluded: Boolean
    ): ProductTaxes {
        return when (productType) {
            TopUpProductType.TopUp -> if (taxesIncluded) {
                product.withTax
            } else {
                product.withoutTax
            }

            // Plans always use the without-tax variant, whatever taxesIncluded says.
            TopUpProductType.Plan -> product.withoutTax
        }
    }

}
