/*
 * Handles card detail and edit actions: it stores the shown card, reports it back on request,
 * validates a new expiry date, and deletes or updates the card through the card store. Delete and
 * update run on the IO dispatcher between show and hide loading events. Network failures are
 * logged and sent as error effects. SetCardItem must come before FetchCardExpiryDate or a
 * successful edit, because both read the lateinit card.
 */
package com.midatia.international.feature.billpay.cards.detail

import androidx.lifecycle.viewModelScope
import com.midatia.international.feature.billpay.cards.edit.BillPayEditCardEffect
import com.midatia.international.feature.user.getApiMessageFormatted
import com.midatia.international.feature.user.isMonthOrYearInPast
import com.midatia.international.feature.user.toDate
import com.midatia.international.feature.user.toMonth
import com.midatia.international.feature.user.toYear
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.data.model.CardItem
import com.midatia.international.library.data.model.UpdateCard
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.preferences.UserPreferences
import com.midatia.international.library.data.store.CardOnFileStoreImpl
import com.digicelgroup.topup.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * ViewModel for card detail and edit fragments.
 */
class BillPayCardDetailViewModel(
        private val ioDispatcher: CoroutineDispatcher,
        private val userPreferences: UserPreferences,
        private val cardOnFileStore: CardOnFileStoreImpl
) : BaseViewModel<BillPayCardDetailAction>() {

    /**
     * Set by SetCardItem and refreshed after a successful edit; reading it before SetCardItem
     * throws.
     */
    private lateinit var cardItem: CardItem

    override fun processAction(action: BillPayCardDetailAction) = when (action) {
        is BillPayCardDetailAction.DeleteCardClicked -> {
            deleteCard(action.card.id)
        }
        is BillPayCardDetailAction.SetCardItem -> {
            cardItem = action.card
        }
        is BillPayCardDetailAction.FetchCardExpiryDate -> {
            // Echoes the stored card back as an effect so the fragment can fill in its fields.
            dispatchEffect(BillPayCardDetailEffect.CardItemFetched(cardItem))
        }
        is BillPayCardDetailAction.EditCard -> {
            editCard(action.cardId, action.card)
        }
        is BillPayCardDetailAction.ValidateData -> {
            validateData(action.expiryDate)
        }
    }

    private fun deleteCard(cardId: String) {
        viewModelScope.launch(ioDispatcher) {
            try {
                dispatchLoading(DefaultLoading.Show)
                // The default-card cleanup and navigation run only when deleteCard returns without
                // throwing. Only NetworkError is caught here; other exception types are not.
                cardOnFileStore.deleteCard(cardId).run {
                    // If the deleted card was the stored default, the default is reset to an empty
                    // string so it no longer names a removed card.
                    if (cardId == userPreferences.defaultCard) userPreferences.defaultCard = ""
                    dispatchEffect(BillPayCardDetailEffect.Navigation.GoToPaymentMethods)
                }
            } catch (ex: NetworkError) {
                Timber.w(ex, "Error deleting user card")
                dispatchEffect(BillPayCardDetailEffect.Error.CardDeleteFailed(ex.getApiMessageFormatted()))
            } finally {
                // Runs on success and failure alike, so the loading indicator is hidden after
                // every attempt.
                dispatchLoading(DefaultLoading.Hide)
            }
        }
    }

    private fun editCard(cardId: String, updateCard: UpdateCard) {
        viewModelScope.launch(ioDispatcher) {
            try {
                dispatchLoading(DefaultLoading.Show)
                cardOnFileStore.updateCard(cardId, updateCard).run {
                    // Keeps the cached card's expiry in step with the update just sent, so a later
                    // FetchCardExpiryDate shows the new date.
                    cardItem = cardItem.copy(cardExpiryMonth = updateCard.expiryMonth, cardExpiryYear = updateCard.expiryYear)
                    dispatchEffect(BillPayEditCardEffect.Navigation.GoToCardDetails(updateCard))
                }
            } catch (ex: NetworkError) {
                Timber.w(ex, "Error updating user card")
                dispatchEffect(BillPayEditCardEffect.Error.EditCardFailed(ex.getApiMessageFormatted()))
            } finally {
                dispatchLoading(DefaultLoading.Hide)
            }
        }
    }

    private fun validateData(expiryDate: String) {
        // A null parse result gives the invalid-date message, and a parsed date judged past gives
        // the expired message. Only other dates yield PrepareData, with month and year split out
        // of the text.
        val date = expiryDate.toDate("MM/yy")
        if (date != null) {
            if (!date.isMonthOrYearInPast()) {
                val updatedCard = UpdateCard(
                        expiryMonth = expiryDate.toMonth(),
                        expiryYear = expiryDate.toYear()
                )
                dispatchEffect(BillPayEditCardEffect.PrepareData(updatedCard))
            } else {
                dispatchEffect(BillPayEditCardEffect.FieldValidation.Date(R.string.label_expired_card))
            }
        } else {
            dispatchEffect(BillPayEditCardEffect.FieldValidation.Date(R.string.label_invalid_date))
        }
    }
}
