/*
 * Turns bill amount screen actions into an analytics event or an exchange-rate lookup. Results,
 * errors and the loading indicator reach the screen through BaseViewModel's dispatch methods.
 */
package com.midatia.international.feature.billpay.flow.amount

import androidx.lifecycle.viewModelScope

import com.midatia.international.feature.billpay.use_case.BillExchangeRatesUseCase
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.network.exception.NetworkError

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import timber.log.Timber

class BillAmountViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val analyticsManager: AnalyticsManagerImpl,
    private val useCase: BillExchangeRatesUseCase
) : BaseViewModel<BillAmountAction>() {

    override fun processAction(action: BillAmountAction) {
        when (action) {
            BillAmountAction.Init -> analyticsManager.event("billpay.start")
            is BillAmountAction.FetchExchangeRate -> fetchExchangeRate(action.currency)
        }
    }

    private fun fetchExchangeRate(currency: String) {
        // USD needs no lookup, so nothing is dispatched. Any other code, such as EUR, fetches the
        // USD-to-EUR rates on dispatcher.
        if (currency == "USD") Timber.i("Exchange rate isn't required")
        else viewModelScope.launch(dispatcher) {
            // Loading is shown first and hidden in finally, so it is hidden after success, after a
            // NetworkError, or when any other exception escapes.
            try {
                dispatchLoading(DefaultLoading.Show)
                val rates = useCase.getExchangeRates("USD", currency)
                dispatchState(BillAmountState.BillExchangeRates(rates))
            }
            catch (e: NetworkError) {
                Timber.w(e, "Error fetching exchange rates")
                dispatchEffect(BillAmountEffect.Error.Generic(e.errorResId))
            } finally {
                dispatchLoading(DefaultLoading.Hide)
            }
        }
    }
}
