/*
 * Loads the user's saved payment cards when a FetchUserCards action arrives and publishes them as
 * a UserCards state. The fetch runs in a coroutine on the injected dispatcher, showing loading
 * first and hiding it afterwards. A NetworkError becomes a Generic error effect instead of a
 * state.
 */
package com.midatia.international.feature.billpay.flow.payment_method.saved_cards

import androidx.lifecycle.viewModelScope
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.data.model.CardItem
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.preferences.UserPreferences
import com.midatia.international.library.data.store.CardOnFileStoreImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import timber.log.Timber

/** ViewModel in charge of loading the user's saved payment cards */
class BillPaySavedCardsViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val userPreferences: UserPreferences,
    private val cardOnFileStore: CardOnFileStoreImpl
) : BaseViewModel<BillPaySavedCardsAction>() {

    override fun processAction(action: BillPaySavedCardsAction) {
        when (action) {
            BillPaySavedCardsAction.FetchUserCards -> fetchUserCards()
        }
    }

    /** Fetch user cards */
    private fun fetchUserCards() {
        viewModelScope.launch(dispatcher) {
            try {
                dispatchLoading(DefaultLoading.Show)

                val userCards = getUserCards()

                dispatchState(BillPaySavedCardsState.UserCards(userCards))

            } catch (e: NetworkError) {
                Timber.w(e, "Error fetching user cards")

                // Only NetworkError is caught, so any other exception skips this effect but still
                // reaches the finally block.
                dispatchEffect(BillPaySavedCardsEffect.Error.Generic(e.errorResId))
            } finally {
                dispatchLoading(DefaultLoading.Hide)
            }
        }
    }

    /**
     * SUSPEND
     * Returns user saved Payment Cards, the default card first
     */
    private suspend fun getUserCards(): List<CardItem> {
        // Each card whose id equals the default card preference is marked selected. The stable
        // sort then moves the selected cards first and keeps the rest in order: cards A, B, C with
        // default B give B, A, C. With no match, the order is unchanged.
        return cardOnFileStore.getCards()
            .map { item ->
                item.copy(isSelected = item.id == userPreferences.defaultCard)
            }
            .toMutableList()
            .sortedBy { item -> !item.isSelected }
    }
}
