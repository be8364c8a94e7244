/*
 * Drives the bills screen: it holds the current BillItems and republishes them as BillsState.Bills
 * after each change. Init only logs an analytics event. DeleteBill deletes on the store inside a
 * coroutine on the injected dispatcher, then updates the local list, with loading shown during the
 * call and an error effect on network failure.
 */
package com.midatia.international.feature.billpay.bills

import androidx.lifecycle.viewModelScope
import com.midatia.international.feature.user.getApiMessageFormatted
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.model.bill_pay.DeleteBill
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.store.BillPayStoreImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import timber.log.Timber

class BillsViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val analyticsManager: AnalyticsManagerImpl,
    private val billPayStore: BillPayStoreImpl
) : BaseViewModel<BillsAction>() {
    /**
     * Assigned only by SetupBills; DeleteBill reads it, so a DeleteBill arriving first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billItems: BillItems

    /**
     * Handle the received action and dispatch the corresponding state.
     */
    override fun processAction(action: BillsAction) {
        when (action) {
            BillsAction.Init -> analyticsManager.event("billpay.mybills")
            is BillsAction.SetupBills -> {
                billItems = action.billItems
                dispatchState(BillsState.Bills(billItems))
            }
            is BillsAction.DeleteBill -> {
                viewModelScope.launch(dispatcher) {
                    try {
                        dispatchLoading(DefaultLoading.Show)
                        billPayStore.deleteBill(DeleteBill(action.billItem.id))
                        // Reached only after the store call returns, so a failed delete leaves the
                        // list unchanged; remove drops the first equal item, or nothing if absent.
                        billItems.bills.remove(action.billItem)
                        dispatchState(BillsState.Bills(billItems))
                    } catch (e: NetworkError) {
                        Timber.w(e, "Error deleting bill")
                        dispatchEffect(BillsEffect.Error.Delete(e.getApiMessageFormatted()))
                    } finally {
                        // Runs on success and failure alike, so every Show is paired with a Hide.
                        dispatchLoading(DefaultLoading.Hide)
                    }
                }
            }
        }
    }
}
