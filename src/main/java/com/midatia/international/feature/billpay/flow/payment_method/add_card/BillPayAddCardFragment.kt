/*
 * Collects card details for a bill-pay payment and passes the raw field text to
 * BillPayAddCardViewModel as actions. It then reacts to the state, loading and effect streams that
 * the view model emits. onViewCreated wires the observers and input listeners, then fetchData
 * requests card types and countries. Done on the zip field calls onRequestData, which sends a
 * ValidateData action. Validation failures come back as FieldValidation effects that set an error
 * on the matching input, and a PrepareData effect publishes the card, CVV and save-card choice as
 * a fragment result under REQUEST_KEY.
 */
package com.midatia.international.feature.billpay.flow.payment_method.add_card

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import coil.load
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.core.base.Loading
import com.midatia.international.library.core.base.State
import com.midatia.international.feature.user.observe
import com.midatia.international.feature.user.removeDuplicateWhiteSpaces
import com.midatia.international.library.core.util.BundleKeys
import com.midatia.international.library.ui_components.component.MidatiaRetryView
import com.midatia.international.library.ui_components.extension.clearErrorOnTextChange
import com.midatia.international.library.ui_components.hideKeyboard
import com.midatia.international.library.ui_components.onDoneClicked
import com.midatia.international.library.ui_components.extension.onFocusLost
import com.midatia.international.library.ui_components.extension.setSelectionLastPosition
import com.midatia.international.library.ui_components.extension.text
import com.midatia.international.library.ui_components.input.CardNumberTextWatcher
import com.digicelgroup.topup.R
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.santalu.maskara.widget.MaskEditText
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BillPayAddCardFragment : Hilt_BillPayAddCardFragment(R.layout.fragment_bill_pay_add_card) {

    /**
     * Scoped to this fragment through viewModels; every user input goes in through processAction,
     * and every result comes back only through the three observed streams.
     */
    val viewModelPay by viewModels<BillPayAddCardViewModel>()

    /**
     * Assigned in onViewCreated for each new view and read in onDestroyView, so onDestroyView
     * depends on onViewCreated having run for the current view.
     */
    lateinit var cardNumberTextWatcher: CardNumberTextWatcher

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the watcher from the card number field it was built with; onViewCreated builds
        // a fresh watcher for every new view.
        cardNumberTextWatcher.editTextCardNumber.removeTextChangedListener(cardNumberTextWatcher)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observers are bound to viewLifecycleOwner rather than the fragment, which matches the
        // view that every handler reaches through requireView.
        viewLifecycleOwner.observe(viewModelPay.state, ::updateState)
        viewLifecycleOwner.observe(viewModelPay.loading, ::updateLoading)
        viewLifecycleOwner.observe(viewModelPay.effect, ::updateEffect)
        // Retry re-runs fetchData, which hides the retry view before requesting both lists again.
        requireView().findViewById<MidatiaRetryView>(R.id.retryView).buttonTryAgain
            .setOnClickListener { fetchData() }
        requireView().findViewById<TextInputLayout>(R.id.textInputCardNumber).clearErrorOnTextChange()
        requireView().findViewById<TextInputLayout>(R.id.textInputExpiryDate).clearErrorOnTextChange()
        requireView().findViewById<TextInputLayout>(R.id.textInputCvv).clearErrorOnTextChange()
        requireView().findViewById<TextInputLayout>(R.id.textInputCardHolder).clearErrorOnTextChange()
        // The lambda's value is the Boolean from requestFocus, so the editor action counts as
        // handled only if the country field actually takes focus.
        requireView().findViewById<TextInputLayout>(R.id.textInputCity).editText?.setOnEditorActionListener { _, _, _ ->
            requireView().findViewById<TextInputLayout>(R.id.textInputCountry).requestFocus()
        }
        // Done on the zip field is the only trigger in this file that submits the form.
        requireView().findViewById<TextInputLayout>(R.id.textInputZip).editText?.onDoneClicked {
            onRequestData()
        }
        // The watcher's callback value is forwarded as FindCardIcon, and the answering CardIcon
        // effect updates imageViewCard in updateEffect.
        cardNumberTextWatcher = CardNumberTextWatcher(
            editTextCardNumber = requireView().findViewById<MaskEditText>(R.id.editTextCardNumber),
            editTextCvv = requireView().findViewById<TextInputEditText>(R.id.editTextCvv),
        ) {
            viewModelPay.processAction(BillPayAddCardAction.FindCardIcon(it))
        }

        // The initial load runs after the observers above are registered.
        fetchData()
    }

    fun fetchData() {
        // Clears any earlier failure first; a new failure from either request shows the view again
        // through an Error effect.
        requireView().findViewById<MidatiaRetryView>(R.id.retryView).isVisible = false
        viewModelPay.processAction(BillPayAddCardAction.FetchCardTypes)
        viewModelPay.processAction(BillPayAddCardAction.FetchCountries)
    }

    fun onRequestData() {
        // unMasked yields the card number without the mask's formatting characters.
        val cardNumber = requireView().findViewById<MaskEditText>(R.id.editTextCardNumber).unMasked
        val expiryDate = requireView().findViewById<TextInputLayout>(R.id.textInputExpiryDate).text()
        val cvv = requireView().findViewById<TextInputLayout>(R.id.textInputCvv).text()
        // The cardholder name and address are trimmed and passed through
        // removeDuplicateWhiteSpaces. The city is only trimmed, the country and zip skip trimming,
        // and the expiry date and CVV are sent as typed.
        val nameOnCard = requireView().findViewById<TextInputLayout>(R.id.textInputCardHolder)
            .text().trim().removeDuplicateWhiteSpaces()
        val address = requireView().findViewById<TextInputLayout>(R.id.textInputAddress)
            .text().trim().removeDuplicateWhiteSpaces()
        val city = requireView().findViewById<TextInputLayout>(R.id.textInputCity).text().trim()
        val country = requireView().findViewById<TextInputLayout>(R.id.textInputCountry).text().removeDuplicateWhiteSpaces()
        val zipCode = requireView().findViewById<TextInputLayout>(R.id.textInputZip).text().removeDuplicateWhiteSpaces()
        // No checks happen here; the view model decides, and replies with either FieldValidation
        // or PrepareData.
        viewModelPay.processAction(
            action = BillPayAddCardAction.ValidateData(
                cardNumber = cardNumber,
                expiryDate = expiryDate,
                cvv = cvv,
                cardHolder = nameOnCard,
                address = address,
                city = city,
                country = country,
                zip = zipCode,
            )
        )
    }

    /**
     * Only the Countries state is handled, and every other state falls to Unit.
     */
    private fun updateState(state: State) = when (state) {
        is BillPayAddCardState.Countries -> {
            // The adapter holds country names only, so the country text sent in onRequestData is a
            // name, whether picked from the list or typed.
            val adapter = ArrayAdapter(
                /* context = */ requireContext(),
                /* resource = */ R.layout.list_item_country,
                /* objects = */ state.countries.map { it.name },
            )
            requireView().findViewById<AutoCompleteTextView>(R.id.editTextCountry).setAdapter(adapter)
            // Both this focus-loss callback and the item-click listener below hide the keyboard;
            // view? skips the call when the fragment has no view.
            requireView().findViewById<AutoCompleteTextView>(R.id.editTextCountry).onFocusLost {
                view?.hideKeyboard()
            }
            requireView().findViewById<AutoCompleteTextView>(R.id.editTextCountry).setOnItemClickListener { _, _, _, _ ->
                view?.hideKeyboard()
            }
        }
        else -> Unit
    }

    /**
     * Each list has its own progress bar, so the card-type and country fetches show and hide
     * independently; other Loading types are ignored.
     */
    private fun updateLoading(loading: Loading) = when (loading) {
        is BillPayAddCardLoading -> when (loading) {
            is BillPayAddCardLoading.CardTypes -> when (loading) {
                BillPayAddCardLoading.CardTypes.Show -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBarCardTypes).isVisible = true
                }
                BillPayAddCardLoading.CardTypes.Hide -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBarCardTypes).isVisible = false
                }
            }
            is BillPayAddCardLoading.Countries -> when (loading) {
                BillPayAddCardLoading.Countries.Show -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBarCountries).isVisible = true
                }
                BillPayAddCardLoading.Countries.Hide -> {
                    requireView().findViewById<ProgressBar>(R.id.progressBarCountries).isVisible = false
                }
            }
        }
        else -> Unit
    }

    private fun updateEffect(effect: Effect) = when (effect) {
        is BillPayAddCardEffect -> when (effect) {
            is BillPayAddCardEffect.PrepareData -> {
                // Combines the view model's card and CVV with the save-card checkbox state as read
                // at the moment the effect arrives.
                val body = bundleOf(
                    BundleKeys.NEW_CARD.toString() to effect.newCard,
                    BundleKeys.CVV.toString() to effect.cvv,
                    BundleKeys.SAVE_CARD.toString() to requireView().findViewById<MaterialCheckBox>(R.id.checkBoxSaveCards).isChecked,
                )
                // This fragment does not navigate here; the result goes only to whatever listener
                // is registered for REQUEST_KEY.
                setFragmentResult(REQUEST_KEY, body)
            }

            is BillPayAddCardEffect.FieldValidation -> when (effect) {
                is BillPayAddCardEffect.FieldValidation.CardNumberLength -> {
                    val textInputCardNumber = requireView().findViewById<TextInputLayout>(R.id.textInputCardNumber)
                    // The digit count fills the label's format argument, so a digitsLength of 16
                    // produces that label with 16 in it.
                    textInputCardNumber.error = getString(
                        /* resId = */ R.string.label_digits_required,
                        /* ...formatArgs = */ effect.digitsLength,
                    )
                    textInputCardNumber.setSelectionLastPosition()
                }
                is BillPayAddCardEffect.FieldValidation.CardNumber -> {
                    val textInputCardNumber = requireView().findViewById<TextInputLayout>(R.id.textInputCardNumber)
                    textInputCardNumber.error = resources.getString(R.string.label_invalid_card_number)
                    textInputCardNumber.setSelectionLastPosition()
                }
                is BillPayAddCardEffect.FieldValidation.Date -> {
                    val textInputExpiryDate = requireView().findViewById<TextInputLayout>(R.id.textInputExpiryDate)
                    // Unlike the other field errors, the expiry message resource is chosen by the
                    // view model through errorRes.
                    textInputExpiryDate.error = resources.getString(effect.errorRes)
                    textInputExpiryDate.setSelectionLastPosition()
                }
                is BillPayAddCardEffect.FieldValidation.Cvv -> {
                    val textInputCvv = requireView().findViewById<TextInputLayout>(R.id.textInputCvv)
                    // Reuses the card-number digits template, this time with the CVV length as its
                    // argument.
                    textInputCvv.error = getString(R.string.label_digits_required, effect.cvvLength)
                    textInputCvv.setSelectionLastPosition()
                }
                is BillPayAddCardEffect.FieldValidation.CardHolder -> {
                    val textInputCardHolder = requireView().findViewById<TextInputLayout>(R.id.textInputCardHolder)
                    textInputCardHolder.error = resources.getString(R.string.label_field_cannot_be_empty)
                    textInputCardHolder.setSelectionLastPosition()
                }
            }

            is BillPayAddCardEffect.Error -> {
                // Both failure kinds show the same retry view with their own message, and its
                // button re-requests both lists even when only one failed.
                requireView().findViewById<MidatiaRetryView>(R.id.retryView).show(
                    message = when (effect) {
                        is BillPayAddCardEffect.Error.CardTypesFetchFailed -> effect.errorRes
                        is BillPayAddCardEffect.Error.CountriesFetchFailed -> effect.errorRes
                    }
                )
            }

            is BillPayAddCardEffect.CardIcon -> {
                // ic_card stands in while the image loads and stays if the URL fails, so the icon
                // slot is never empty.
                requireView().findViewById<AppCompatImageView>(R.id.imageViewCard).load(effect.cardIconUrl) {
                    error(R.drawable.ic_card)
                    placeholder(R.drawable.ic_card)
                    // Asks for a full-colour ARGB_8888 bitmap.
                    bitmapConfig(Bitmap.Config.ARGB_8888)
                }
            }
        }
        else -> Unit
    }

    companion object {
        @JvmField
        val REQUEST_KEY: String = BillPayAddCardFragment::class.java.simpleName
    }
}
