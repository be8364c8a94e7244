/*
 * Runs the screen where a payment card and its billing address are entered, sending user input as
 * actions to AddBillPayCardViewModel and drawing the state, loading and effect streams it sends
 * back. When the view is created it sets up field behaviour, starts the observers, then requests
 * both the card types and the countries. If either list fails to load, listFetchFailed is set,
 * which hides the add button and shows retry until fetchData runs again. Validation happens in the
 * view model: the fragment sends cleaned field text and gets back either field errors or a
 * PrepareData effect, which it turns into a CreateCard action; CardCreated then navigates back.
 */
package com.midatia.international.feature.billpay.cards.add

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import coil.load
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.core.base.Loading
import com.midatia.international.library.core.base.State
import com.midatia.international.feature.user.observe
import com.midatia.international.feature.user.removeDuplicateWhiteSpaces
import com.midatia.international.library.navigation.navigateBack
import com.midatia.international.library.ui_components.extension.clearErrorOnTextChange
import com.midatia.international.library.ui_components.hideKeyboard
import com.midatia.international.library.ui_components.onDoneClicked
import com.midatia.international.library.ui_components.extension.onFocused
import com.midatia.international.library.ui_components.extension.setSelectionLastPosition
import com.midatia.international.library.ui_components.showAlertError
import com.midatia.international.library.ui_components.extension.text
import com.midatia.international.library.ui_components.input.CardNumberTextWatcher
import com.digicelgroup.topup.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.fragment_add_bill_pay_card.*

@AndroidEntryPoint
class AddBillPayCardFragment : Hilt_AddBillPayCardFragment(R.layout.fragment_add_bill_pay_card) {

    private val viewModel: AddBillPayCardViewModel by viewModels()
    private lateinit var cardNumberTextWatcher: CardNumberTextWatcher
    // Set by either list-fetch error and cleared only by fetchData; while true, the Countries
    // state and the card-types Hide branch keep the add button hidden.
    private var listFetchFailed = false

    override fun onDestroyView() {
        super.onDestroyView()
        // The watcher is built in onViewCreated; this detaches it from the card-number field held
        // in the watcher when the view is torn down.
        cardNumberTextWatcher.editTextCardNumber.removeTextChangedListener(cardNumberTextWatcher)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar.apply {
            setupWithNavController(findNavController())
            setTitle(R.string.label_add_card)
        }

        // Retry requests both lists again through fetchData, even if only one of them failed.
        progressRetryBar.setOnRetryClickListener {
            fetchData()
        }

        textInputCardNumber.clearErrorOnTextChange()
        textInputExpiryDate.clearErrorOnTextChange()
        textInputCardHolder.clearErrorOnTextChange()

        textInputCity.editText?.apply {
            // Moving on from the city opens the country picker
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    editTextCountry.requestFocus()
                    editTextCountry.showDropDown()
                    // Returning true consumes the Next action so the default focus move does not
                    // run after the dropdown has opened; any other action returns false and keeps
                    // default handling.
                    true
                } else {
                    false
                }
            }
        }

        // Pressing Done on the zip field submits the form the same way the add button does.
        textInputZip.editText?.onDoneClicked {
            validateData()
        }

        buttonAddCard.setOnClickListener {
            validateData()
        }

        // Each value the watcher reports is sent as FindCardIcon; the answer comes back as a
        // CardIcon effect, which updateEffect loads into imageViewCard.
        cardNumberTextWatcher = CardNumberTextWatcher(editTextCardNumber, null) {
            viewModel.processAction(AddBillPayCardAction.FindCardIcon(it))
        }

        // Observers are bound to the view lifecycle, so their callbacks stop once the view is
        // destroyed.
        with(viewLifecycleOwner) {
            observe(viewModel.state, ::updateState)
            observe(viewModel.loading, ::updateLoading)
            observe(viewModel.effect, ::updateEffect)
        }

        fetchData()
    }

    private fun fetchData() {
        progressRetryBar.hideRetry()
        // The flag and the retry bar are reset before the new requests, so a later success can
        // show the add button again.
        listFetchFailed = false
        viewModel.processAction(AddBillPayCardAction.FetchCardTypes)
        viewModel.processAction(AddBillPayCardAction.FetchCountries)
    }

    fun validateData() {
        val cardNumber = editTextCardNumber.unMasked
        val expiryDate = textInputExpiryDate.text()
        // Each field is cleaned in its own way: card holder and address are trimmed and have
        // duplicate whitespace removed, city is only trimmed, country and zip only have duplicate
        // whitespace removed, and the expiry date is sent as typed.
        val cardHolder = textInputCardHolder.text().trim().removeDuplicateWhiteSpaces()
        val address = textInputAddress.text().trim().removeDuplicateWhiteSpaces()
        val city = textInputCity.text().trim()
        val country = textInputCountry.text().removeDuplicateWhiteSpaces()
        val zip = textInputZip.text().removeDuplicateWhiteSpaces()

        // The view model checks the fields; it answers with FieldValidation effects for bad input
        // or with PrepareData carrying the card to create.
        viewModel.processAction(
            AddBillPayCardAction.ValidateData(
                cardNumber = cardNumber,
                expiryDate = expiryDate,
                cardHolder = cardHolder,
                address = address,
                city = city,
                country = country,
                zip = zip
            )
        )
    }

    private fun updateState(state: State) {
        when (state) {
            is AddBillPayCardState.Countries -> {
                // The add button appears only once the country list has arrived and no list failed.
                buttonAddCard.isVisible = !listFetchFailed

                // The dropdown shows names only, so the chosen country reaches validateData as the
                // plain text of textInputCountry.
                val adapter = ArrayAdapter(
                    requireContext(),
                    R.layout.list_item_country,
                    state.countries.map { it.name }
                )

                editTextCountry.setAdapter(adapter)

                // The country is picked from the dropdown, so the keyboard is hidden as soon as
                // this field gains focus.
                editTextCountry.onFocused {
                    view?.hideKeyboard()
                }

                // After a country is chosen, focus moves on to the zip field, the last input.
                editTextCountry.setOnItemClickListener { _, _, _, _ ->
                    editTextCountry.hideKeyboard()
                    textInputZip.editText?.requestFocus()
                }
            }
        }
    }

    private fun updateLoading(loading: Loading) {
        when (loading) {
            is DefaultLoading -> when (loading) {
                DefaultLoading.Show -> {
                    // While the general loading indicator shows, the add button is hidden so the
                    // form cannot be sent twice.
                    buttonAddCard.isVisible = false
                    progressRetryBar.showLoading()
                }
                DefaultLoading.Hide -> {
                    buttonAddCard.isVisible = true
                    progressRetryBar.hideLoading()
                }
            }
            is AddCardLoading -> when (loading) {
                is AddCardLoading.CardTypes -> when (loading) {
                    // Card types have their own spinner, separate from the country spinner below.
                    AddCardLoading.CardTypes.Show -> progressBarCardTypes.isVisible = true
                    AddCardLoading.CardTypes.Hide -> {
                        progressBarCardTypes.isVisible = false
                        // Card types that load after the countries bring back the add button.
                        buttonAddCard.isVisible =
                            !listFetchFailed && viewModel.state.value is AddBillPayCardState.Countries
                    }
                }
                is AddCardLoading.Countries -> when (loading) {
                    AddCardLoading.Countries.Show -> progressBarCountries.isVisible = true
                    AddCardLoading.Countries.Hide -> progressBarCountries.isVisible = false
                }
            }
        }
    }

    private fun updateEffect(effect: Effect) {
        when (effect) {
            is AddBillPayCardEffect.Error -> when (effect) {
                is AddBillPayCardEffect.Error.CreateCardFailed -> showAlertError(effect.message)
                is AddBillPayCardEffect.Error.FetchCardTypes, is AddBillPayCardEffect.Error.FetchCountries -> {
                    // A failure of either list blocks card creation until a retry through
                    // progressRetryBar succeeds.
                    listFetchFailed = true
                    buttonAddCard.isVisible = false
                    progressRetryBar.showRetry()
                }
            }
            is AddBillPayCardEffect.FieldValidation -> when (effect) {
                is AddBillPayCardEffect.FieldValidation.CardHolder -> {
                    // A card-holder error always shows the empty-field message.
                    textInputCardHolder.error = resources.getString(R.string.label_field_cannot_be_empty)
                    textInputCardHolder.setSelectionLastPosition()
                }
                is AddBillPayCardEffect.FieldValidation.Date -> {
                    // The view model chooses the message resource for the expiry date, so one
                    // effect can report different date problems.
                    textInputExpiryDate.error = resources.getString(effect.errorRes)
                    textInputExpiryDate.setSelectionLastPosition()
                }
                is AddBillPayCardEffect.FieldValidation.CardNumber -> {
                    textInputCardNumber.error = resources.getString(R.string.label_invalid_card_number)
                    textInputCardNumber.setSelectionLastPosition()
                }
                is AddBillPayCardEffect.FieldValidation.CardNumberLength -> {
                    // The required digit count goes into the message, e.g. a digitsLength of 16
                    // fills the string's placeholder with 16.
                    textInputCardNumber.error =
                        getString(R.string.label_digits_required, effect.digitsLength)
                    textInputCardNumber.setSelectionLastPosition()
                }
            }
            is AddBillPayCardEffect.CardCreated -> navigateBack()
            is AddBillPayCardEffect.PrepareData -> {
                // The keyboard is closed before the create request is sent; a success arrives as
                // CardCreated and a failure as CreateCardFailed.
                view?.hideKeyboard()
                viewModel.processAction(AddBillPayCardAction.CreateCard(effect.newCard))
            }
            is AddBillPayCardEffect.CardIcon -> {
                // The generic card drawable shows while the icon loads and stays if the load
                // fails; ARGB_8888 keeps the icon at full colour depth.
                imageViewCard.load(effect.cardIconUrl) {
                    error(R.drawable.ic_card)
                    placeholder(R.drawable.ic_card)
                    bitmapConfig(Bitmap.Config.ARGB_8888)
                }
            }
        }
    }
}
