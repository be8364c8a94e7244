/*
 * Lets the user pick a top-up or a plan for the phone number and country passed in the navigation
 * arguments, then opens the review screen for that choice. The fragment sends actions to
 * TopUpChoosePlanViewModel and observes three streams from it: state controls which widgets and
 * lists are shown, effect leads to navigation or an upsell bottom sheet, and loading drives the
 * countries spinner. Products load in two steps: Init starts the work, and a ProductCountries
 * state then sends CountryUpdated for the navigation country. The list itself lives in a child
 * fragment swapped into fragmentContainer. The TopUpCallback methods store the auto-pay frequency
 * and flag, and goToNextStep later copies them into the review arguments.
 */
package com.midatia.international.feature.topup.choose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import com.midatia.international.feature.topup.review.AutoTopUpInterval
import com.midatia.international.feature.topup.review.TopUpReviewArgs
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.core.base.Loading
import com.midatia.international.library.core.base.State
import com.midatia.international.library.data.model.CountryEnum
import com.midatia.international.library.data.model.TopUpItem
import com.midatia.international.library.data.model.TopUpProduct
import com.midatia.international.library.data.model.TopUpProductType
import com.midatia.international.library.navigation.destination.TopUpChooseDestination
import com.midatia.international.library.navigation.navigateTo
import com.digicelgroup.topup.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.midatia.international.feature.topup.choose.plan.TopUpPlanFragment
import com.midatia.international.feature.topup.choose.top_up.TopUpFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.fragment_top_up_choose_plan.*
import com.midatia.international.feature.user.format
import com.midatia.international.feature.user.observe
import com.midatia.international.feature.user.toPhoneNumber

/**
 * The fragment instance outlives its views, so the fields below keep the selection, auto-pay and
 * cached-view state across view recreation. Only the view-bound observers are registered again
 * each time.
 */
@AndroidEntryPoint
class TopUpChoosePlanFragment : Hilt_TopUpChoosePlanFragment(R.layout.fragment_top_up_choose_plan), TopUpCallback {

    /**
     * Gives phoneNumber, country, productId, type and isQuickTopUp. Each use reads the current
     * arguments, so no copy of them is kept here.
     */
    internal val navArgs by navArgs<TopUpChoosePlanFragmentArgs>()

    internal val viewModel: TopUpChoosePlanViewModel by viewModels()

    /**
     * rootView caches the inflated layout for onCreateView. hasInitializedRootView makes sure the
     * cached view's toolbar is set up only once.
     */
    private var rootView: View? = null
    private var hasInitializedRootView: Boolean = false
    /**
     * Read as the tax fallback in goToNextStep and as part of taxFlag in
     * onProductSelectionConfirmed. Nothing in this class changes it from false.
     */
    internal var isTaxCheckBoxChecked: Boolean = false
    /**
     * Set from a QuickTopUpProduct state. While it is null, tapping Continue does nothing.
     */
    internal var selectedProduct: Pair<TopUpProductType, TopUpProduct>? = null
    /**
     * autoTopUpPaymentEnabled and frequency are written only through the TopUpCallback methods.
     * Showing either list resets them, because displayTopUps calls autoTopUpSelected(null) and
     * displayPlans calls autoPaySelected(false, null).
     */
    private var autoTopUpPaymentEnabled: Boolean = false
    private var frequency: String? = null

    /**
     * Computed once on first use. A navArgs.type with no entry in the map falls back to Preferred,
     * which lets the view model's preferred type choose the first list.
     */
    private val topUpDestination: TopUpChooseDestination by lazy {
        TopUpChooseDestination.map[navArgs.type] ?: TopUpChooseDestination.Preferred
    }

    // Reuses the view inflated earlier, detaching it from its old parent first.
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        if (rootView != null) {
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
            rootView
        } else {
            // The first call inflates through the layout id given to the base constructor and
            // keeps the result for later calls.
            super.onCreateView(inflater, container, savedInstanceState).also { rootView = it }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view can be reused, so the toolbar is wired to the NavController only on the first
        // onViewCreated for that view.
        if (!hasInitializedRootView) {
            hasInitializedRootView = true

            toolbar.apply {
                setupWithNavController(findNavController())
                setTitle(R.string.label_top_up)
            }
        }

        // These run on every onViewCreated because each view gets a new viewLifecycleOwner. The
        // observers tied to the old owner end with its lifecycle.
        viewLifecycleOwner.observe(viewModel.state, ::updateState)
        viewLifecycleOwner.observe(viewModel.effect, ::updateEffect)
        viewLifecycleOwner.observe(viewModel.loading, ::updateLoading)

        val phoneNumber = navArgs.phoneNumber.toPhoneNumber()

        // If the phone number does not parse, Continue starts disabled and never gets a click
        // listener.
        buttonContinue.isEnabled = (phoneNumber != null)

        if (phoneNumber != null) {
            buttonContinue.setOnClickListener {
                selectedProduct?.let { (type, product) ->
                    onProductSelectionConfirmed(product, type)
                }
            }
        }

        // Retrying countries asks the view model to fetch them again. Retrying products sends
        // CountryUpdated again for the navigation country.
        progressRetryCountries.setOnRetryClickListener {
            viewModel.processAction(TopUpChoosePlanAction.FetchCountries)
        }

        progressRetryProducts.setOnRetryClickListener {
            updateProducts(navArgs.country)
        }

        // Sent on every onViewCreated, including when the cached view is reused, so the whole flow
        // starts again each time.
        viewModel.processAction(TopUpChoosePlanAction.Init(navArgs.phoneNumber))
    }

    private fun updateProducts(country: String) {
        // productId holds several ids separated by ";", for example "12;34" becomes ["12", "34"].
        // They travel with the phone number so the view model can look for a matching quick
        // top-up.
        val quickTopUpSearch = QuickTopUpSearch(
            productIds = navArgs.productId.split(";"),
            phoneNumber = navArgs.phoneNumber
        )

        viewModel.processAction(
            TopUpChoosePlanAction.CountryUpdated(
                country = country,
                quickTopUpSearch = quickTopUpSearch
            )
        )
    }

    /**
     * Only TopUpChoosePlanState values are handled. Any other State is ignored.
     */
    private fun updateState(state: State) {
        when (state) {
            is TopUpChoosePlanState -> {
                when (state) {
                    is TopUpChoosePlanState.QuickTopUpProduct -> {
                        // This state only stores the pair. Continue turns it into a
                        // ContinueClicked action.
                        selectedProduct = Pair(state.type, state.product.product)
                    }

                    // With no country there is nothing to switch between, so the type toggle is
                    // hidden along with the list.
                    TopUpChoosePlanState.NoCountrySelected -> {
                        radioGroupTopUp.visibility = View.GONE
                        showNoProductsAvailable()
                    }

                    is TopUpChoosePlanState.ProductCountries -> {
                        // This is the link between the two fetches: once countries arrive,
                        // products are requested for the country from the navigation arguments.
                        updateProducts(navArgs.country)
                    }

                    is TopUpChoosePlanState.Error.FetchTopUpCountries -> {
                        progressRetryCountries.apply {
                            showRetry()
                            setErrorMessage(getString(state.errorRes))
                        }
                    }

                    TopUpChoosePlanState.NoProductsAvailable -> {
                        showNoProductsAvailable()
                    }

                    is TopUpChoosePlanState.Error.FetchTopUpProducts -> {
                        // hideLoading is called after showRetry so the products spinner stops
                        // while the retry message is shown.
                        progressRetryProducts.apply {
                            showRetry()
                            setErrorMessage(getString(state.errorRes))
                            hideLoading()
                        }
                    }

                    is TopUpChoosePlanState.Products -> {
                        // These listeners capture this state's lists. A later Products state
                        // replaces them with listeners for the new lists.
                        buttonTopUp.setOnClickListener {
                            displayTopUps(state.topUps)
                        }

                        buttonPlan.setOnClickListener {
                            displayPlans(state.plans)
                        }

                        val preferred = state.preferred
                        val plans = state.plans
                        val topUps = state.topUps

                        // Picks the list to show first. For example, a destination of PlanStandard
                        // shows plans even when state.preferred is TopUp. Only Preferred uses the
                        // view model's preference.
                        when (topUpDestination) {
                            TopUpChooseDestination.TopUp -> {
                                displayTopUps(topUps)
                            }
                            TopUpChooseDestination.PlanStandard, TopUpChooseDestination.PlanStayConnected -> {
                                displayPlans(plans)
                            }
                            TopUpChooseDestination.Preferred -> {
                                when (preferred) {
                                    TopUpProductType.TopUp -> {
                                        displayTopUps(topUps)
                                    }
                                    TopUpProductType.Plan -> {
                                        displayPlans(plans)
                                    }
                                }
                            }
                        }

                        // Example: 0 top-ups and 3 plans still shows the group, even if the
                        // selected tab is showing the empty message.
                        val hasProducts = topUps.isNotEmpty() || plans.isNotEmpty()

                        groupProducts.isVisible = hasProducts

                        progressRetryProducts.apply {
                            hideLoading()
                        }
                    }

                    // These views come back through showProductsAvailable, which displayTopUps or
                    // displayPlans calls for a non-empty list.
                    TopUpChoosePlanState.TopUpProductsLoading -> {
                        groupProducts.isVisible = false
                        fragmentContainer.isVisible = false
                        buttonContinue.isVisible = false
                        progressRetryProducts.showLoading()
                    }
                }
            }
        }
    }

    /**
     * Only TopUpChoosePlanEffect values are handled. Each effect either navigates or shows the
     * upsell sheet.
     */
    private fun updateEffect(effect: Effect) {
        when (effect) {
            is TopUpChoosePlanEffect -> {
                when (effect) {
                    is TopUpChoosePlanEffect.QuickTopUpFound -> {
                        // A quick top-up skips the add-ons review. All of its add-ons are
                        // preselected, and the effect supplies the tax value.
                        goToNextStep(
                            product = effect.product,
                            upsellProduct = null,
                            type = effect.productType,
                            addons = effect.addons,
                            bypassAddonsReview = true,
                            taxApplied = effect.isTaxApplied
                        )
                    }
                    is TopUpChoosePlanEffect.NoUpsellFound -> {
                        // Here bypassAddonsReview keeps its false default, so any non-empty
                        // add-ons lead to the add-ons review. Tax falls back to the checkbox
                        // value.
                        goToNextStep(
                            product = effect.originalProduct,
                            upsellProduct = null,
                            type = effect.productType,
                            addons = effect.addons
                        )
                    }
                    is TopUpChoosePlanEffect.Upsell -> {
                        val upsell = effect.upsell
                        val upsellProduct = effect.upsellProduct
                        val originalProduct = effect.originalProduct
                        val productType = effect.productType
                        val addons = effect.addons

                        // The upsell is reported as presented before the sheet is built and shown.
                        viewModel.processAction(
                            action = TopUpChoosePlanAction.Analytics.Upsell.Presented(
                                upsell = upsell,
                                upsellProduct = upsellProduct,
                                originalProduct = originalProduct,
                                receiver = navArgs.phoneNumber
                            )
                        )

                        // A new sheet is built for each Upsell effect. The safe calls mean that a
                        // view missing from the layout is skipped.
                        val dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)

                        dialog.setContentView(R.layout.bottomsheet_upsell)

                        dialog.findViewById<TextView?>(R.id.textViewTitle)?.text = upsell.title
                        dialog.findViewById<TextView?>(R.id.textViewBody)?.text = upsell.subtext

                        // Both listener objects get the fragment, the offer data and the dialog
                        // itself, so they can act on the user's answer outside this method.
                        dialog.findViewById<Button?>(R.id.buttonPositive)?.apply {
                            text = upsell.yesButtonText
                            setOnClickListener(
                                TopUpChoosePlanFragmentUpsellAcceptClickListener(
                                    this@TopUpChoosePlanFragment, upsell, upsellProduct, originalProduct, productType, addons, dialog
                                )
                            )
                        }

                        dialog.findViewById<Button?>(R.id.buttonNegative)?.apply {
                            text = upsell.noButtonText
                            setOnClickListener(
                                TopUpChoosePlanFragmentUpsellDeclineClickListener(
                                    this@TopUpChoosePlanFragment, upsell, originalProduct, productType, addons, dialog
                                )
                            )
                        }

                        dialog.show()
                    }
                }
            }
        }
    }

    /**
     * Builds the review arguments and picks the route. With non-empty add-ons and bypass false, it
     * goes to the add-ons review. With bypass true and non-null add-ons, even an empty list, it
     * selects each add-on and goes to the review. Every other case, including bypass null, goes
     * straight to the review. Example: two add-ons with the default bypass lead to the add-ons
     * review.
     */
    internal fun goToNextStep(
        product: TopUpProduct,
        upsellProduct: TopUpProduct?,
        type: TopUpProductType,
        addons: List<TopUpItem>?,
        bypassAddonsReview: Boolean? = false,
        taxApplied: Boolean? = null,
        promoCode: String? = null
    ) {
        val formattedPhoneNumber = navArgs.phoneNumber.toPhoneNumber()?.format()

        // If the phone number cannot be parsed and formatted, the method returns without
        // navigating.
        if (formattedPhoneNumber != null) {
            val args = TopUpReviewArgs(
                phoneNumber = formattedPhoneNumber,
                countryCode = navArgs.country,
                originalProduct = product,
                upsellProduct = upsellProduct,
                type = type,
                isTaxApplied = taxApplied ?: isTaxCheckBoxChecked,
                topUpType = type.key,
                topUpInterval = frequency,
                addons = addons.orEmpty(),
                isQuickTopUp = navArgs.isQuickTopUp,
                isAutoTopUpPayment = autoTopUpPaymentEnabled,
                promoCode = promoCode
            )
            // Starts the arguments with no add-on selection. After this, only the bypass branch
            // selects add-ons.
            args.clearAddonsSelection()

            when {
                !addons.isNullOrEmpty() && bypassAddonsReview == false -> {
                    navigateTo(
                        TopUpChoosePlanFragmentDirections.toAddonsReview(
                            topUpReviewArgs = args
                        )
                    )
                }
                bypassAddonsReview == true && addons != null -> {
                    addons.forEach { addon ->
                        args.selectAddon(addon)
                    }

                    navigateTo(
                        TopUpChoosePlanFragmentDirections.toTopUpReview(
                            topUpReviewArgs = args
                        )
                    )
                }
                else -> {
                    navigateTo(
                        TopUpChoosePlanFragmentDirections.toTopUpReview(
                            topUpReviewArgs = args
                        )
                    )
                }
            }
        }
    }

    /**
     * Only DefaultLoading values are handled, and they control only the countries spinner. The
     * products spinner follows TopUpChoosePlanState values.
     */
    private fun updateLoading(loading: Loading) {
        when (loading) {
            is DefaultLoading -> {
                when (loading) {
                    DefaultLoading.Show -> {
                        progressRetryCountries.showLoading()
                    }

                    DefaultLoading.Hide -> {
                        progressRetryCountries.hideLoading()
                    }
                }
            }
        }
    }

    /**
     * A null interval turns auto top-up off and clears the frequency, and no action is sent. A
     * non-null interval sends AutoPayClicked for TopUp with that interval's frequency.
     */
    override fun autoTopUpSelected(autoTopUpInterval: AutoTopUpInterval?) {
        this.frequency = autoTopUpInterval?.frequency
        autoTopUpPaymentEnabled = autoTopUpInterval != null
        autoTopUpInterval?.let {
            viewModel.processAction(
                action = TopUpChoosePlanAction.AutoPayClicked(
                    autoTopUpProductType = TopUpProductType.TopUp,
                    interval = autoTopUpInterval.frequency
                )
            )
        }
    }

    /**
     * Unlike the top-up version, this always sends AutoPayClicked, typed as Plan with an empty
     * interval, even when isSelected is false.
     */
    override fun autoPaySelected(isSelected: Boolean, frequency: String?) {
        autoTopUpPaymentEnabled = isSelected
        this.frequency = frequency
        viewModel.processAction(
            action = TopUpChoosePlanAction.AutoPayClicked(
                autoTopUpProductType = TopUpProductType.Plan,
                interval = ""
            )
        )
    }

    /**
     * Checks the plan toggle, clears the Continue text and reports the list to analytics. A
     * non-empty list then resets auto-pay, shows TopUpPlanFragment, and hides and disables
     * Continue through showProductsAvailable(false).
     */
    @VisibleForTesting
    fun displayPlans(plans: List<TopUpItem>) {
        buttonPlan.isChecked = true
        buttonContinue.text = ""
        viewModel.processAction(
            action = TopUpChoosePlanAction.Analytics.ViewListPlans(
                plans = plans.map { it.product },
                isQuickTopUp = navArgs.isQuickTopUp
            )
        )
        if (plans.isEmpty()) {
            showNoProductsAvailable()
        } else {
            autoPaySelected(false, null)
            // The child receives the plans and the destination's type under the keys
            // "PLAN_PRODUCTS" and "PLAN_TYPE".
            addFragment(
                fragment = TopUpPlanFragment().apply {
                    arguments = bundleOf(
                        "PLAN_PRODUCTS" to plans,
                        "PLAN_TYPE" to topUpDestination.type
                    )
                }
            )
            showProductsAvailable(false)
        }
    }

    private fun addFragment(fragment: Fragment) {
        // replace keeps at most one child in fragmentContainer. The fade animations apply on enter
        // and exit, and the zeros mean no pop animations.
        childFragmentManager.commit {
            setCustomAnimations(
                android.R.animator.fade_in, android.R.animator.fade_out,
                0, 0
            )
            replace(
                R.id.fragmentContainer,
                fragment,
            )
        }
    }

    /**
     * The top-up version of displayPlans. It sets the Continue label, and for a non-empty list it
     * clears auto top-up, shows TopUpFragment and shows an enabled Continue button.
     */
    @VisibleForTesting
    fun displayTopUps(topUps: List<TopUpItem>) {
        buttonTopUp.isChecked = true
        buttonContinue.text =
            getString(R.string.topup_select_product_actions_primary)

        viewModel.processAction(
            action = TopUpChoosePlanAction.Analytics.ViewListTopUps(
                topUps = topUps.map { it.product },
                isQuickTopUp = navArgs.isQuickTopUp
            )
        )
        if (topUps.isEmpty())
            showNoProductsAvailable()
        else {
            autoTopUpSelected(null)

            // The tax flag is worked out once and passed to the child under
            // "IS_TAX_HIDDEN_BUT_INCLUDED", next to the products under "TOP_UP_PRODUCTS".
            val isTaxHiddenButIncludedAndPriceExcl = isTaxHiddenButIncludedAndPriceExcl()

            addFragment(
                fragment = TopUpFragment().apply {
                    arguments = bundleOf()
                        .apply {
                            putParcelableArrayList(
                                "TOP_UP_PRODUCTS", topUps.toCollection(ArrayList())
                            )
                            putBoolean(
                                "IS_TAX_HIDDEN_BUT_INCLUDED",
                                isTaxHiddenButIncludedAndPriceExcl
                            )
                        }
                })
            showProductsAvailable(isTopUpsFragment = true)
        }
    }

    /**
     * Compares each listed country's code with the navigation country, ignoring case. For example,
     * a code "AB" matches a navigation country "ab".
     */
    private fun isTaxHiddenButIncludedAndPriceExcl() =
        taxHiddenButIncludedAndPriceExclForCountries.any {
            it.code.equals(
                navArgs.country,
                true
            )
        }

    /**
     * taxFlag is true when the checkbox is checked or the country is in the list. The country
     * check is also sent on its own in a separate flag.
     */
    fun onProductSelectionConfirmed(product: TopUpProduct, type: TopUpProductType) {
        viewModel.processAction(
            action = TopUpChoosePlanAction.ContinueClicked(
                product = product,
                type = type,
                taxFlag = isTaxCheckBoxChecked || isTaxHiddenButIncludedAndPriceExcl(),
                isTaxHiddenButIncludedAndPriceExcl = isTaxHiddenButIncludedAndPriceExcl()
            )
        )
    }

    @VisibleForTesting
    fun showNoProductsAvailable() {
        fragmentContainer.visibility = View.GONE
        buttonContinue.visibility = View.GONE
        textViewEmptyProducts.visibility = View.VISIBLE
    }

    @VisibleForTesting
    fun showProductsAvailable(isTopUpsFragment: Boolean) {
        groupProducts.visibility = View.VISIBLE
        fragmentContainer.visibility = View.VISIBLE
        textViewEmptyProducts.visibility = View.GONE
        textViewSelection.visibility = View.VISIBLE
        buttonContinue.visibility = if (isTopUpsFragment) View.VISIBLE else View.GONE
        buttonContinue.isEnabled = isTopUpsFragment
    }

    /**
     * Shared by every instance and read only by isTaxHiddenButIncludedAndPriceExcl.
     */
    companion object {

        @Deprecated(message = "Hard-coded list of countries.")
        val taxHiddenButIncludedAndPriceExclForCountries =
            listOf(CountryEnum.TrinidadTobago, CountryEnum.Jamaica, CountryEnum.StLucia)
    }
}
