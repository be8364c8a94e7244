/*
 * Turns actions from the card-list screen into state, loading and navigation events.
 * FetchUserCards loads cards on ioDispatcher and marks as selected the one whose id equals the
 * stored default card. It then emits either the list or a formatted error, with loading shown
 * before and hidden after. SetDefaultClicked only stores the id in preferences, so the selection
 * flags reflect it on the next fetch. Add and edit clicks become navigation effects.
 */
package com.midatia.international.feature.billpay.cards.list

import androidx.lifecycle.viewModelScope
import com.midatia.international.feature.user.event
import com.midatia.international.feature.user.getApiMessageFormatted
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.model.CardItem
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.preferences.UserPreferences
import com.midatia.international.library.data.store.CardOnFileStoreImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import timber.log.Timber

class BillPayCardsViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val userPreferences: UserPreferences,
    private val analyticsManager: AnalyticsManagerImpl,
    private val cardOnFileStore: CardOnFileStoreImpl
) : BaseViewModel<BillPayCardsAction>() {

    /**
     * Set only after a successful fetch, so reading it earlier throws.
     */
    private lateinit var cardItems: List<CardItem>

    override fun processAction(action: BillPayCardsAction) {
        when (action) {
            BillPayCardsAction.Init -> analyticsManager.event("screen.paymentmethods")
            is BillPayCardsAction.FetchUserCards -> {
                viewModelScope.launch(ioDispatcher) {
                    try {
                        // This call sits inside try, so the finally block pairs every Show with a
                        // Hide.
                        dispatchLoading(DefaultLoading.Show)
                        // Map each card and mark isSelected based on the user's default card preference
                        cardItems = cardOnFileStore.getCards().map { it.copy(isSelected = it.id == userPreferences.defaultCard) }

                        dispatchState(BillPayCardsState.UserCards(cardItems))
                    } catch (apiError: NetworkError) {
                        Timber.w(apiError, "Error fetching user cards")
                        dispatchState(BillPayCardsState.Error.CardsFetch(apiError.getApiMessageFormatted()))
                    } finally {
                        dispatchLoading(DefaultLoading.Hide)
                    }
                }
            }
            is BillPayCardsAction.SetDefaultClicked -> userPreferences.defaultCard = action.card.id
            is BillPayCardsAction.AddCardClicked -> dispatchEffect(BillPayCardsEffect.Navigation.GoToAddCard)
            is BillPayCardsAction.EditCardClicked -> dispatchEffect(BillPayCardsEffect.Navigation.GoToEditCard(action.card))
        }
    }
}
