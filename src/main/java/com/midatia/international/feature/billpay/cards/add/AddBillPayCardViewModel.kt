/*
 * Handles the add-card screen's actions. It loads countries and card types once on the IO
 * dispatcher, checks the entered card fields, creates the card through the card store and looks up
 * a card icon among the loaded types. Results go out through the base class's dispatchState,
 * dispatchEffect and dispatchLoading. The two cached lists are shared state: FindCardIcon can only
 * find an icon after FetchCardTypes has filled cardTypes, and before that it emits an empty URL.
 * ValidateData emits either the first field that fails or a PrepareData holding a NewCard, the
 * same model that CreateCard sends to the store.
 */
package com.midatia.international.feature.billpay.cards.add

import androidx.lifecycle.viewModelScope
import com.midatia.international.feature.billpay.cards.add.AddBillPayCardAction.CreateCard
import com.midatia.international.feature.billpay.cards.add.AddBillPayCardAction.FetchCardTypes
import com.midatia.international.feature.billpay.cards.add.AddBillPayCardAction.FetchCountries
import com.midatia.international.feature.billpay.cards.add.AddBillPayCardAction.FindCardIcon
import com.midatia.international.feature.billpay.cards.add.AddBillPayCardAction.ValidateData
import com.midatia.international.feature.billpay.cards.add.AddBillPayCardEffect.CardCreated
import com.midatia.international.feature.billpay.cards.add.AddBillPayCardEffect.CardIcon
import com.midatia.international.feature.billpay.cards.add.AddBillPayCardEffect.Error
import com.midatia.international.feature.billpay.cards.add.AddBillPayCardEffect.FieldValidation
import com.midatia.international.feature.billpay.cards.add.AddBillPayCardEffect.PrepareData
import com.midatia.international.feature.user.getApiMessageFormatted
import com.midatia.international.feature.user.isMonthOrYearInPast
import com.midatia.international.feature.user.takeIfNotEmpty
import com.midatia.international.feature.user.toDate
import com.midatia.international.feature.user.toMonth
import com.midatia.international.feature.user.toYear
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.core.util.INPUT_NON_DIGITS_REGEX
import com.midatia.international.library.data.model.CardType
import com.midatia.international.library.data.model.CardTypeFormat
import com.midatia.international.library.data.model.NewCard
import com.midatia.international.library.data.model.countries.ProfileCountry
import com.midatia.international.library.data.model.toCardType
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.store.CardOnFileStoreImpl
import com.midatia.international.library.data.store.CountriesStoreImpl
import com.digicelgroup.topup.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.apache.commons.validator.routines.checkdigit.LuhnCheckDigit
import timber.log.Timber
import java.util.Locale

class AddBillPayCardViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val cardOnFileStore: CardOnFileStoreImpl,
    private val countriesStore: CountriesStoreImpl
): BaseViewModel<AddBillPayCardAction>() {

    /**
     * Filled by FetchCardTypes and read by FindCardIcon. It is never cleared, so once it holds
     * entries no further fetch is made.
     */
    private val cardTypes = mutableListOf<CardType>()
    /**
     * A non-empty list means countries were already loaded, which stops FetchCountries from
     * loading them again.
     */
    private val countries = mutableListOf<ProfileCountry>()
    /**
     * Held so that a FetchCountries arriving while a fetch is still running is ignored rather than
     * starting a second request.
     */
    private var countriesJob: Job? = null
    private var cardTypesJob: Job? = null

    override fun processAction(action: AddBillPayCardAction) {
        when(action) {
            is FetchCountries -> {
                // After a NetworkError the list stays empty and the job ends, so the next
                // FetchCountries tries again.
                if (countries.isNotEmpty() || countriesJob?.isActive == true) return
                countriesJob = viewModelScope.launch(ioDispatcher) {
                    try {
                        // Because Hide is in finally, it runs after success, after a caught
                        // NetworkError and also when any other exception escapes.
                        dispatchLoading(AddCardLoading.Countries.Show)
                        countries.addAll(countriesStore.getProfileCountries())
                        dispatchState(AddBillPayCardState.Countries(countries))
                    } catch (error: NetworkError) {
                        Timber.w(error, "Error fetching countries")
                        dispatchEffect(Error.FetchCountries)
                    } finally {
                        dispatchLoading(AddCardLoading.Countries.Hide)
                    }
                }
            }
            is FetchCardTypes -> {
                // Same guard as for countries. On success no state is dispatched, because the list
                // only serves FindCardIcon.
                if (cardTypes.isNotEmpty() || cardTypesJob?.isActive == true) return
                cardTypesJob = viewModelScope.launch(ioDispatcher) {
                    try {
                        dispatchLoading(AddCardLoading.CardTypes.Show)
                        cardTypes.addAll(cardOnFileStore.getCardTypes())
                    } catch (error: NetworkError) {
                        Timber.w(error, "Error fetching card types")
                        dispatchEffect(Error.FetchCardTypes)
                    } finally {
                        dispatchLoading(AddCardLoading.CardTypes.Hide)
                    }
                }
            }
            is ValidateData -> {
                val cardNumber = action.cardNumber.replace(INPUT_NON_DIGITS_REGEX, "") //Remove any non-digit
                val cardType = cardNumber.toCardType()
                val date = action.expiryDate.toDate("MM/yy")
                // The checks run in order and only the first failure is emitted. For example, a
                // number of the wrong length together with a blank holder reports only
                // CardNumberLength.
                dispatchEffect(
                    when {
                        // The length and Luhn checks use the raw input, while type detection uses
                        // the stripped digits. A failure reports the length of the detected type's
                        // maskDigit.
                        action.cardNumber.length != cardType.maskDigit.length -> {
                            FieldValidation.CardNumberLength(cardType.maskDigit.length)
                        }
                        // Cards of type OTHER skip the Luhn check and only need to pass the length
                        // check.
                        cardType != CardTypeFormat.OTHER && !LuhnCheckDigit.LUHN_CHECK_DIGIT.isValid(action.cardNumber) -> {
                            FieldValidation.CardNumber(R.string.label_invalid_card_number)
                        }
                        // A null date means the text did not parse as "MM/yy". Past this branch
                        // the date is smart-cast to non-null for the expiry check.
                        date == null -> FieldValidation.Date(R.string.label_invalid_date)
                        date.isMonthOrYearInPast() -> FieldValidation.Date(R.string.label_expired_card)
                        action.cardHolder.isBlank() -> FieldValidation.CardHolder(R.string.label_field_cannot_be_empty)
                        else -> PrepareData(
                            NewCard(
                                cardHolder = action.cardHolder,
                                expiryMonth = action.expiryDate.toMonth(),
                                expiryYear = action.expiryDate.toYear(),
                                cardNumber = action.cardNumber,
                                cardType = cardType.type,
                                address = action.address.takeIfNotEmpty(),
                                city = action.city.takeIfNotEmpty(),
                                country = action.country.takeIfNotEmpty(),
                                zip = action.zip.takeIfNotEmpty()
                            )
                        )
                    }
                )
            }
            is CreateCard -> viewModelScope.launch(ioDispatcher) {
                // Unlike the fetches there is no guard, so each CreateCard starts its own request.
                // It uses the shared DefaultLoading rather than AddCardLoading.
                try {
                    dispatchLoading(DefaultLoading.Show)
                    cardOnFileStore.createCard(action.newCard)
                    dispatchEffect(CardCreated)
                } catch (error: NetworkError) {
                    Timber.w(error, "Error adding new card")
                    // The effect carries the API's error message as formatted by
                    // getApiMessageFormatted.
                    dispatchEffect(Error.CreateCardFailed(error.getApiMessageFormatted()))
                } finally {
                    dispatchLoading(DefaultLoading.Hide)
                }
            }
            is FindCardIcon -> {
                val type = action.type
                // Both sides are uppercased with Locale.ROOT, so the match ignores case and does
                // not change with the device language. An empty list or no match gives an empty
                // icon URL.
                val icon = cardTypes.firstOrNull {
                    it.type.uppercase(Locale.ROOT) == type.uppercase(Locale.ROOT)
                }?.iconUrl.orEmpty()
                dispatchEffect(CardIcon(icon))
            }
        }
    }
}
