/*
 * Fetches bills on the injected dispatcher and turns the result into screen state: AddBill when
 * the list is empty, Bills otherwise. The loading indicator is shown before the fetch and hidden
 * in finally. Only NetworkError becomes an Api error effect with a formatted message; other
 * exceptions are not caught here.
 */
package com.midatia.international.feature.billpay.bills.check

import androidx.lifecycle.viewModelScope
import com.midatia.international.library.core.base.Action
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.feature.user.getApiMessageFormatted
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import timber.log.Timber

class CheckForBillsViewModel(
    val dispatcher: CoroutineDispatcher,
    val useCase: CheckForBillsUseCase
) : BaseViewModel<Action>() {

    fun getBills() {
        viewModelScope.launch(dispatcher) {
            try {
                dispatchLoading(DefaultLoading.Show)
                useCase.getBills()
                    .run {
                        // The list is also empty when the repository returned nothing or when
                        // every bill was filtered out for missing data.
                        if (bills.isEmpty()) {
                            dispatchState(CheckForBillsState.AddBill)
                        } else {
                            dispatchState(CheckForBillsState.Bills(this))
                        }
                    }
            } catch (e: NetworkError) {
                Timber.w(e, "Error fetching bills")
                dispatchEffect(
                    CheckForBillsEffect.Error.Api(
                        e.getApiMessageFormatted()
                    )
                )
            } finally {
                // Runs on success, on a caught NetworkError and on any uncaught exception, so the
                // indicator never stays visible.
                dispatchLoading(DefaultLoading.Hide)
            }
        }
    }
}
