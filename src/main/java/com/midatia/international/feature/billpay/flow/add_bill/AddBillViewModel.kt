/*
 * Drives the add-bill screen: it loads bill-pay countries on creation, picks a default country,
 * loads that country's billers, and finally submits a new bill and emits a navigation effect.
 * Country, biller and submit actions all read and replace one CountriesAndBillers snapshot held in
 * addBillState, copying it and dispatching the copy as state. Failed fetches become error states,
 * while a failed submit becomes an error effect. Two job fields let a newer fetch cancel an older
 * one, so a result from an earlier request cannot overwrite a later one.
 */
package com.midatia.international.feature.billpay.flow.add_bill

import androidx.lifecycle.viewModelScope
import com.midatia.international.feature.billpay.bills.toBillItem
import com.midatia.international.feature.billpay.use_case.FetchBillPayCountriesUseCase
import com.midatia.international.feature.billpay.use_case.FetchBillersUseCase
import com.midatia.international.feature.user.getApiMessageFormatted
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.model.bill_pay.BillPayCountry
import com.midatia.international.library.data.model.bill_pay.NewBill
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.store.BillPayStoreImpl
import com.digicelgroup.topup.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class AddBillViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val fetchBillersUseCase: FetchBillersUseCase,
    private val analyticsManager: AnalyticsManagerImpl,
    private val billPayStore: BillPayStoreImpl,
    private val fetchBillPayCountriesUseCase: FetchBillPayCountriesUseCase,
) : BaseViewModel<AddBillAction>() {

    /**
     * Kept so each new biller fetch can cancel the one before; loadCountries also cancels it, so a
     * pending result for the previous country list is dropped.
     */
    private var fetchBillersJob: Job? = null
    private var fetchCountriesJob: Job? = null

    /**
     * Set only once loadCountries succeeds with at least one country; the country, biller and
     * submit actions copy it, so they rely on that load having finished first.
     */
    private lateinit var addBillState: AddBillState.CountriesAndBillers

    /**
     * Countries, and through them the first biller list, start loading as soon as the view model
     * is created, before any action arrives.
     */
    init {
        loadCountries()
    }

    override fun processAction(action: AddBillAction) {
        when (action) {
            is AddBillAction.Init.FromBills -> analyticsManager.event("billpay.addbill")
            is AddBillAction.Init.FromHome -> analyticsManager.event("screen.billpay")
            is AddBillAction.LoadCountries -> loadCountries()
            is AddBillAction.CountryItemSelected -> {
                // Choosing a country marks any earlier biller as stale without removing it; the
                // flag stays true until the user picks a biller again.
                addBillState = addBillState.copy(
                    selectedCountry = action.item,
                    shouldClearBillerSelection = true
                )
                loadBillers(addBillState.selectedCountry)
            }
            is AddBillAction.BillerItemSelected -> {
                // Only this branch sets the flag back to false, so a biller is accepted for submit
                // only if it was picked after the latest country change or biller load.
                addBillState = addBillState.copy(
                    selectedBiller = action.item,
                    shouldClearBillerSelection = false
                )
                dispatchState(addBillState)
            }
            is AddBillAction.ActionButtonClicked -> {
                val accountNumber = action.accountNumber
                val nickname = action.nickname
                val previousDestination = action.previousDestination
                // A biller picked for an earlier country counts as none until one is picked again.
                val biller = addBillState.selectedBiller.takeUnless { addBillState.shouldClearBillerSelection }
                // Example: pick biller A (flag false), then change country (flag true); submitting
                // now yields BillerRequired even though selectedBiller still holds A.
                if (biller == null) {
                    dispatchEffect(AddBillEffect.Error.BillerRequired(R.string.label_please_select_biller))
                    return
                }
                val billToAdd = NewBill(
                    billerId = biller.id.toString(),
                    nickname = nickname,
                    accountNumber = accountNumber,
                )
                // Loading is shown for the whole add call and hidden after it, whether the call
                // succeeded or threw a NetworkError.
                viewModelScope.launch(dispatcher) {
                    try {
                        dispatchLoading(DefaultLoading.Show)
                        val addedBill = billPayStore.addBill(billToAdd)
                        val billItem = addedBill.toBillItem(
                            currency = biller.currency,
                            nickname = nickname,
                        )
                        // The screen the user came from decides where to go: from Home straight to
                        // the amount step with the new bill, from Bills back to the list.
                        val navigation = when (previousDestination) {
                            AddBillPreviousDestination.Home -> AddBillEffect.Navigation.GoToAmount(billItem)
                            AddBillPreviousDestination.Bills -> AddBillEffect.Navigation.GoToBills
                        }
                        analyticsManager.event(
                            "billpay.addbill_complete",
                            mapOf(
                                "biller" to biller.name,
                                "nickname" to nickname,
                            )
                        )
                        dispatchEffect(navigation)
                        // The loading indicator is hidden only after this pause that follows the
                        // navigation effect.
                        delay(200L)
                    } catch (e: NetworkError) {
                        Timber.w(e, "Error adding bill")
                        dispatchEffect(
                            AddBillEffect.Error.Api(
                                message = e.getApiMessageFormatted()
                            )
                        )
                    }
                    dispatchLoading(DefaultLoading.Hide)
                }
            }
        }
    }

    /**
     * Fetches billers by the country's two-letter code and stores them with the selection flag
     * set, so a biller picked before the list arrived is not submitted. A failure dispatches
     * BillersFetchFailed while addBillState keeps its last value; the billers spinner is hidden in
     * every case, cancellation included.
     */
    fun loadBillers(country: BillPayCountry) {
        fetchBillersJob?.cancel()
        fetchBillersJob = viewModelScope.launch(dispatcher) {
            try {
                dispatchEffect(AddBillEffect.Billers.ShowLoading)
                val billers = fetchBillersUseCase.getBillers(country.codeTwoChars)
                addBillState = addBillState.copy(
                    billers = billers,
                    shouldClearBillerSelection = true,
                )
                dispatchState(addBillState)
            } catch (e: NetworkError) {
                Timber.w(e, "Error fetching billers")
                dispatchState(AddBillState.Error.BillersFetchFailed)
            } finally {
                dispatchEffect(AddBillEffect.Billers.HideLoading)
            }
        }
    }

    fun loadCountries() {
        fetchCountriesJob?.cancel()
        fetchBillersJob?.cancel()
        fetchCountriesJob = viewModelScope.launch(dispatcher) {
            try {
                dispatchLoading(DefaultLoading.Show)
                val countries = fetchBillPayCountriesUseCase.getCountries()
                // Jamaica is preselected when available
                val selectedCountry = countries.find { it.codeTwoChars == "JM" }
                    ?: countries.firstOrNull()
                    ?: run {
                        // An empty country list is reported the same way as a network failure;
                        // returning skips the state build and the biller load, while finally still
                        // hides loading.
                        dispatchState(AddBillState.Error.CountriesFetchFailed)
                        return@launch
                    }
                // Rebuilt from scratch on each country load, so any earlier selection, billers and
                // flag are discarded.
                addBillState = AddBillState.CountriesAndBillers(
                    selectedCountry = selectedCountry,
                    selectedBiller = null,
                    countries = countries,
                    billers = listOf(),
                    shouldClearBillerSelection = false
                )
                dispatchState(addBillState)
                // This starts a separate job and returns at once, so the countries spinner hides
                // while the billers fetch may still be running under its own indicator.
                loadBillers(selectedCountry)
            } catch (e: NetworkError) {
                Timber.w(e, "Error fetching countries")
                dispatchState(AddBillState.Error.CountriesFetchFailed)
            } finally {
                dispatchLoading(DefaultLoading.Hide)
            }
        }
    }

}
