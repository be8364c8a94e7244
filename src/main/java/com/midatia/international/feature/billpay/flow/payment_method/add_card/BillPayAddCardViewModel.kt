/*
 * Loads lookup data for an add card form and validates what the user enters. Countries and card
 * types are each fetched once on the IO dispatcher into in-memory lists that later actions read,
 * so FindCardIcon only finds icons after the card types fetch has finished. Each fetch sends a
 * Show loading signal before its work and a Hide signal after it, and turns a NetworkError into an
 * error effect. ValidateData runs no network call: it checks the fields in a fixed order and emits
 * either the first failure or a PrepareData effect.
 */
package com.midatia.international.feature.billpay.flow.payment_method.add_card

import androidx.lifecycle.viewModelScope
import com.midatia.international.feature.user.isMonthOrYearInPast
import com.midatia.international.feature.user.takeIfNotEmpty
import com.midatia.international.feature.user.toDate
import com.midatia.international.feature.user.toMonth
import com.midatia.international.feature.user.toYear
import com.midatia.international.library.core.base.BaseViewModel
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

class BillPayAddCardViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val cardOnFileStore: CardOnFileStoreImpl,
    private val countriesStore: CountriesStoreImpl
) : BaseViewModel<BillPayAddCardAction>() {

    /**
     * Filled only by the card types fetch and read by FindCardIcon; while it stays empty, every
     * icon lookup yields an empty URL.
     */
    private val cardTypes: MutableList<CardType> = mutableListOf()
    private val countries: MutableList<ProfileCountry> = mutableListOf()
    private var countriesJob: Job? = null
    private var cardTypesJob: Job? = null

    override fun processAction(action: BillPayAddCardAction) {
        when (action) {
            is BillPayAddCardAction.FetchCountries -> if (countries.isEmpty() && countriesJob?.isActive != true) {
                // Launches only when no countries are cached and no fetch is running, so repeat
                // requests are ignored. After a failure the list stays empty, so a later
                // FetchCountries retries.
                countriesJob = viewModelScope.launch(ioDispatcher) {
                    try {
                        dispatchLoading(BillPayAddCardLoading.Countries.Show)
                        countries.addAll(countriesStore.getProfileCountries())
                        // The state receives this view model's own list instead of a copy.
                        dispatchState(BillPayAddCardState.Countries(countries))
                    } catch (e: NetworkError) {
                        Timber.w(e, "Error fetching countries")
                        dispatchEffect(BillPayAddCardEffect.Error.CountriesFetchFailed(e.errorResId))
                    } finally {
                        // Runs on success and failure alike, so the spinner is hidden even when an
                        // exception other than NetworkError escapes.
                        dispatchLoading(BillPayAddCardLoading.Countries.Hide)
                    }
                }
            }
            is BillPayAddCardAction.FetchCardTypes -> if (cardTypes.isEmpty() && cardTypesJob?.isActive != true) {
                cardTypesJob = viewModelScope.launch(ioDispatcher) {
                    try {
                        dispatchLoading(BillPayAddCardLoading.CardTypes.Show)
                        // No state is dispatched here, because the card types are kept only for
                        // icon lookups.
                        cardTypes.addAll(cardOnFileStore.getCardTypes())
                    } catch (e: NetworkError) {
                        Timber.w(e, "Error fetching card types")
                        dispatchEffect(BillPayAddCardEffect.Error.CardTypesFetchFailed(e.errorResId))
                    } finally {
                        dispatchLoading(BillPayAddCardLoading.CardTypes.Hide)
                    }
                }
            }
            is BillPayAddCardAction.FindCardIcon -> with(action.type) {
                // Matches the type case-insensitively, so "visa" finds an entry typed "VISA"; when
                // nothing matches, an empty URL is sent.
                val url = cardTypes.find { it.type.uppercase() == this.uppercase() }?.iconUrl ?: ""
                dispatchEffect(BillPayAddCardEffect.CardIcon(url))
            }
            is BillPayAddCardAction.ValidateData -> with(action) {
                // The card type is detected from the digits alone, but the later length and Luhn
                // checks use the raw input with any separators still in it.
                val cardType = cardNumber
                    .replace(INPUT_NON_DIGITS_REGEX, "")
                    .toCardType()

                // A null result means the text did not parse as two-digit month and year, which
                // the null branch below reports.
                val expiryDateParsed = expiryDate
                    .toDate("MM/yy")

                // The first failing check wins, so the order sets priority: number length, Luhn,
                // date format, expiry, cvv length, then holder. For example, an expired date
                // together with a short cvv reports only the date. On success the cvv travels
                // beside NewCard rather than inside it, and empty optional address fields pass
                // through takeIfNotEmpty.
                val result = when {
                    cardNumber.length != cardType.maskDigit.length -> BillPayAddCardEffect.FieldValidation.CardNumberLength(cardType.maskDigit.length)

                    // Cards detected as OTHER skip the Luhn checksum entirely.
                    cardType != CardTypeFormat.OTHER
                            && !LuhnCheckDigit.LUHN_CHECK_DIGIT.isValid(cardNumber) -> BillPayAddCardEffect.FieldValidation.CardNumber(R.string.label_invalid_card_number)

                    // This null branch comes first, so the expiry check below runs only on a
                    // parsed date.
                    expiryDateParsed == null -> BillPayAddCardEffect.FieldValidation.Date(R.string.label_invalid_date)

                    expiryDateParsed.isMonthOrYearInPast() -> BillPayAddCardEffect.FieldValidation.Date(R.string.label_expired_card)

                    // The cvv must have exactly the detected type's length, so three digits fail
                    // whenever cvvLength is 4.
                    cvv.length != cardType.cvvLength -> BillPayAddCardEffect.FieldValidation.Cvv(cardType.cvvLength)

                    // isBlank also rejects a holder name made only of spaces.
                    cardHolder.isBlank() -> BillPayAddCardEffect.FieldValidation.CardHolder(R.string.label_field_cannot_be_empty)

                    else -> BillPayAddCardEffect.PrepareData(
                        NewCard(
                            cardHolder = cardHolder,
                            expiryMonth = expiryDate.toMonth(),
                            expiryYear = expiryDate.toYear(),
                            cardNumber = cardNumber,
                            cardType = cardType.type,
                            address = address.takeIfNotEmpty(),
                            city = city.takeIfNotEmpty(),
                            country = country.takeIfNotEmpty(),
                            zip = zip.takeIfNotEmpty(),
                        ),
                        cvv
                    )
                }
                // Every ValidateData sends exactly one effect, on the caller's thread.
                dispatchEffect(result)
            }
        }
    }
}
