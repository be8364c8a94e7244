/*
 * Backs the auto pay screen: it loads top up countries, loads the user's auto pays and deletes an
 * auto pay, running each request on the injected IO dispatcher inside viewModelScope. Each request
 * follows the same steps: show loading, call the use case's top up store, dispatch a result, and
 * hide loading in finally. A NetworkError is logged and turned into an error carrying that error's
 * resource id; other exceptions are not caught here.
 */
package com.midatia.international.feature.topup.auto_pay

import androidx.lifecycle.viewModelScope
import com.midatia.international.feature.user.toAutoPayItem
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.network.exception.NetworkError
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * View model for the auto pay screen.
 */
class AutoPayViewModel(private val ioDispatcher: CoroutineDispatcher, private val useCase: AutoPayUseCase,
                       private val analyticsManager: AnalyticsManagerImpl) : BaseViewModel<AutoPayAction>() {

    /**
     * Fetches countries once at creation, so the screen gets them without first sending
     * FetchCountries.
     */
    init {
        viewModelScope.launch(context = ioDispatcher) {
            dispatchLoading(DefaultLoading.Show)
            try {
                val countries =  useCase.topUpStore.getCountries()
                dispatchState(AutoPayState.TopUpCountries(countries))
            } catch (error: NetworkError) {
                Timber.w(error, "Error fetching top up countries")
                dispatchState(AutoPayState.Error.Generic(error.errorResId))
            } finally {
                // Runs in finally, so the loader is hidden on success, on a NetworkError and on
                // any other exception.
                dispatchLoading(DefaultLoading.Hide)
            }
        }
    }

    override fun processAction(action: AutoPayAction) {
        when (action) {
            is AutoPayAction.FetchCountries -> {
                viewModelScope.launch(context = ioDispatcher) {
                    dispatchLoading(DefaultLoading.Show)
                    try {
                        val countries =  useCase.topUpStore.getCountries()
                        dispatchState(AutoPayState.TopUpCountries(countries))
                    } catch (error: NetworkError) {
                        Timber.w(error, "Error fetching top up countries")
                        dispatchState(AutoPayState.Error.Generic(error.errorResId))
                    } finally {
                        dispatchLoading(DefaultLoading.Hide)
                    }
                }
            }

            is AutoPayAction.FetchAutoPay -> {
                viewModelScope.launch(context = ioDispatcher) {
                    dispatchLoading(DefaultLoading.Show)
                    try {
                        // Maps each auto pay from the store to the AutoPayItem used by the screen;
                        // an empty list still produces an AutoPayFetched state.
                        val items = useCase.topUpStore.getAutoPays().autoPays.map { it.toAutoPayItem() }
                        dispatchState(AutoPayState.AutoPayFetched(items))
                    } catch (error: NetworkError) {
                        Timber.w(error, "Error fetching auto pays")
                        dispatchState(AutoPayState.Error.Generic(error.errorResId))
                    } finally {
                        dispatchLoading(DefaultLoading.Hide)
                    }
                }
            }

            is AutoPayAction.DeleteAutoPay -> {
                // Only the id goes to the store; the name is used only for the analytics event
                // below.
                val autoPayId = action.autoPayId
                viewModelScope.launch(context = ioDispatcher) {
                    dispatchLoading(DefaultLoading.Show)
                    try {
                        useCase.topUpStore.deleteAutoPay(autoPayId)
                        dispatchState(AutoPayState.AutoPayDeleted)
                    } catch (error: NetworkError) {
                        Timber.w(error, "Error fetching auto pays")
                        // A failed fetch produces an error state, but a failed delete is sent as
                        // an effect instead.
                        dispatchEffect(AutoPayEffect.Error.Generic(error.errorResId))
                    } finally {
                        dispatchLoading(DefaultLoading.Hide)
                    }
                }
                // Runs on the calling thread right after the launch, so the event is sent before
                // the delete finishes and whether or not it succeeds.
                analyticsManager.eventFirebase(
                    "autopay.cancel", mapOf("title" to action.autoPayName)
                )
            }
        }
    }
}
