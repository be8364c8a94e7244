/*
 * Drives the top-up plan selection screen: each TopUpChoosePlanAction sent to processAction either
 * starts background work on ioDispatcher or reports analytics events. Country loading starts from
 * init, and each country change cancels the previous product fetch before starting a new one
 * through fetchProductsJob. findQuickTopUp matches a preselected list of product ids against the
 * loaded plan and top-up items, then either reports the match at once or passes it, with its
 * add-on ids, to quickTopUp. fetchAddons and fetchUpsell look up extras for a product and turn
 * not-found and network failures into null, while getSelectedTaxes decides which tax variant
 * supplies ids and amounts.
 */
package com.midatia.international.feature.topup.choose

import androidx.lifecycle.viewModelScope
import com.midatia.international.feature.user.toTopUpItem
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

/**
 * Background work runs on the injected ioDispatcher inside viewModelScope, so it is cancelled when
 * the ViewModel is cleared.
 */
class TopUpChoosePlanViewModel(
    internal val ioDispatcher: CoroutineDispatcher,
    private val analyticsManager: AnalyticsManagerImpl,
    internal val topUpStore: TopUpStoreImpl,
    internal val recentTransactionDataSource: RecentTransactionDataSource,
) : BaseViewModel<TopUpChoosePlanAction>() {

    /**
     * Product list that fetchUpsell searches for the upsell target; while it is null, no upsell
     * can match and fetchUpsell returns null.
     */
    internal var products: List<TopUpProduct>? = null

    /**
     * Holds the product load started by CountryUpdated, so that a later country change or a
     * countries reload can cancel it.
     */
    private var fetchProductsJob: Job? = null

    init {
        launchFetchCountries()
    }

    override fun processAction(action: TopUpChoosePlanAction) {
        when (action) {
            is TopUpChoosePlanAction.Init -> {
                analyticsManager.event("screen.topup")
                // Non-digit characters are stripped from the phone number, so formatting such as
                // spaces or dashes does not change the value sent with the event.
                analyticsManager.event(
                    "topup.start",
                    mapOf("phone_number" to action.phoneNumber.replace(INPUT_NON_DIGITS_REGEX, ""))
                )

                analyticsManager.eventFirebase(
                    "topup.start",
                    mapOf("phone_number" to action.phoneNumber.replace(INPUT_NON_DIGITS_REGEX, ""))
                )
            }

            is TopUpChoosePlanAction.FetchCountries -> launchFetchCountries()

            is TopUpChoosePlanAction.ProductSelected -> {
                // ProductSelected only maps the product type to an event name; the amount always
                // comes from the tax-exclusive variant.
                reportOptionSelectedEvent(
                    when (action.type) {
                        TopUpProductType.TopUp -> "topup.topup_option"
                        TopUpProductType.Plan -> "topup.plans_option"
                    }, action.product
                )
            }

            is TopUpChoosePlanAction.CountryUpdated -> {
                // Cancelling first stops a load for the previously chosen country from finishing
                // after the new one starts.
                fetchProductsJob?.cancel()
                fetchProductsJob = viewModelScope.launch(
                    context = ioDispatcher
                ) {
                    fetchProducts(
                        twoCharCountryCode = action.country,
                        quickTopUpSearch = action.quickTopUpSearch
                    )
                }
            }

            is TopUpChoosePlanAction.AutoPayClicked -> {
                when (action.autoTopUpProductType) {
                    TopUpProductType.TopUp -> analyticsManager.event(
                        "topup.autotopup",
                        mapOf("frequency" to action.interval)
                    )

                    TopUpProductType.Plan -> analyticsManager.event("topup.autopay")
                }
            }

            is TopUpChoosePlanAction.ContinueClicked -> {
                // Runs the continue steps in the background while the analytics event below is
                // sent straight away on the calling thread; neither waits for the other.
                viewModelScope.launch(ioDispatcher) {
                    onContinueClickedSteps(
                        this@TopUpChoosePlanViewModel, action.taxFlag,
                        action.isTaxHiddenButIncludedAndPriceExcl, action.product, action.type
                    )
                }

                // For a plan the tax flag has no effect, so the reported id and amount always come
                // from withoutTax.
                val taxes = getSelectedTaxes(action.product, action.type, action.taxFlag)
                // The fee-inclusive local amount is formatted in the product's own currency, for
                // example a localAmountIncFee of 10 in the product's localCurrency.
                val amount = taxes.localAmountIncFee.toDouble()
                    .toMoneyFormat(action.product.localCurrency)

                // If the chosen tax variant has no id, no topup.selected event is sent.
                taxes.id?.let {
                    val params: Map<String, String> = when (action.type) {
                        // Plan events carry the extra plan_type field; top-up events differ only
                        // by lacking it.
                        TopUpProductType.Plan -> mapOf(
                            "id" to it,
                            "type" to action.type.name.lowercase(Locale.ROOT),
                            "plan_type" to action.product.planType.type,
                            "amount" to amount
                        )

                        TopUpProductType.TopUp -> mapOf(
                            "id" to it,
                            "type" to action.type.name.lowercase(Locale.ROOT),
                            "amount" to amount
                        )
                    }

                    analyticsManager.event(
                        name = "topup.selected", payload = params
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

    /**
     * Sends the event only when the tax-exclusive variant has both an id and a fee-exclusive
     * amount; otherwise the selection goes unreported.
     */
    private fun reportOptionSelectedEvent(event: String, product: TopUpProduct) {
        val id = product.withoutTax.id
        val value = product.withoutTax.localAmountExcFee
            ?.toDouble()
            ?.toMoneyFormat(product.localCurrency)

        if (id != null && value != null) {
            analyticsManager.event(
                event, mapOf(
                    "id" to id,
                    "amount" to value
                )
            )
        }
    }

    /**
     * Cancels any pending product load before reloading countries; the new countries job itself is
     * not stored and cannot be cancelled through fetchProductsJob.
     */
    private fun launchFetchCountries() {
        fetchProductsJob?.cancel()

        viewModelScope.launch(context = ioDispatcher) {
            fetchCountries()
        }
    }

    internal fun findQuickTopUp(
        quickTopUpSearch: QuickTopUpSearch,
        topUpItems: List<TopUpItem>,
        planItems: List<TopUpItem>
    ) {
        // The first id names the main product and the rest are add-on ids, e.g. ["A", "B", "C"]
        // gives rawId A and tailIds [B, C].
        val rawId = quickTopUpSearch.productIds.firstOrNull()
        val tailIds = quickTopUpSearch.productIds.drop(1)

        // An empty id list or an empty first id ends the search with no state or effect.
        if (rawId.isNullOrEmpty()) return

        // Set as a side effect of matchesId; because firstOrNull stops at the first match, its
        // value after a successful search belongs to the matched item.
        var taxesIncluded = false

        // Remembers whether the match was on the tax-inclusive id
        fun matchesId(i: TopUpItem): Boolean {
            // An id matching the tax-inclusive variant marks the match as tax-inclusive; a match
            // on only the tax-exclusive id leaves it false.
            taxesIncluded = (i.product.withTax.id == rawId)

            return taxesIncluded || i.product.withoutTax.id == rawId
        }

        // Plans are searched before top-ups, so an id present in both resolves to the plan.
        // taxesIncluded is read inside let, after the search has finished.
        val product: Triple<TopUpProductType, TopUpItem, Boolean>? = planItems
            .firstOrNull { matchesId(it) }
            ?.let { Triple(TopUpProductType.Plan, it, taxesIncluded) }
            ?: topUpItems
                .firstOrNull { matchesId(it) }
                ?.let { Triple(TopUpProductType.TopUp, it, taxesIncluded) }

        if (product != null) {
            dispatchState(state = TopUpChoosePlanState.QuickTopUpProduct(
                product = product.second,
                type = product.first
            ))

            val p = product.second.product
            // With no add-on ids the match is reported at once with null in place of add-ons;
            // otherwise quickTopUp receives the add-on ids and the tax flag.
            if (tailIds.isNullOrEmpty()) {
                dispatchEffect(TopUpChoosePlanEffect.QuickTopUpFound(
                    p,
                    product.first,
                    null,
                    product.third,
                ))
            } else {
                viewModelScope.launch(context = ioDispatcher) {
                    quickTopUp(
                        this@TopUpChoosePlanViewModel,
                        product = product.second.product,
                        productType = product.first,
                        showPricesIncludingTax = product.third,
                        addonIds = tailIds
                    )
                }
            }
        }
    }

    /**
     * Returns null when the selected variant has no id, when the store reports not found, or on
     * any other NetworkError; exceptions of other types propagate.
     */
    internal suspend fun fetchAddons(
        product: TopUpProduct,
        productType: TopUpProductType,
        taxesIncluded: Boolean
    ): List<TopUpItem>? {
        return try {
            val taxes = getSelectedTaxes(product, productType, taxesIncluded)
            // A missing id is turned into Http.NotFound, so it takes the same null path as a
            // not-found response.
            val addons = taxes.id
                ?.let { topUpStore.getTopUpAddons(it) }
                ?: throw Http.NotFound

            // The result can be null without an error when the matching add-on list for the
            // product type is absent.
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

    /**
     * Looks up the upsell using the product's tax-exclusive id, then resolves its target from
     * products; a missing id, no match or a network failure all give null.
     */
    internal suspend fun fetchUpsell(
        product: TopUpProduct,
        taxesIncluded: Boolean
    ): Pair<TopUpProductUpsell, TopUpProduct>? {
        return try {
            val upsell = topUpStore.getTopUpProductUpsell(
                product.withoutTax.id ?: throw Http.NotFound,
                taxesIncluded
            )

            val matchingProduct = products?.firstOrNull { input: TopUpProduct ->
                val productId = upsell.productIdWithTax

                // When the upsell names a tax-inclusive id, both ids must match; otherwise only
                // the tax-exclusive id is compared. For example, with productIdWithTax X and
                // productIdWithoutTax Y, only a product whose withTax.id is X and withoutTax.id is
                // Y matches.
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

    /**
     * Chooses which tax variant supplies ids and amounts for the continue event, add-on lookup and
     * quick top-up.
     */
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

            // Plans ignore taxesIncluded and always use the tax-exclusive variant.
            TopUpProductType.Plan -> product.withoutTax
        }
    }

}
