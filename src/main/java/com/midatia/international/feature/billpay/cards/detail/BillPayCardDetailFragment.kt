/*
 * Shows one saved card's details and lets the user open its edit screen or delete it, using a view
 * model shared across the activity. onCreate gives the card from the navigation argument to the
 * view model. onViewCreated then fills the text fields from that same card, sets up the toolbar
 * and click handlers, and finally asks the view model for the expiry date. Results come back
 * through two observed streams: loading toggles the progress view, and effects show an error, go
 * back, or fill the expiry field.
 */
package com.midatia.international.feature.billpay.cards.detail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.core.base.Loading
import com.midatia.international.library.navigation.navigateBack
import com.midatia.international.library.ui_components.component.MidatiaProgressRetry
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import com.midatia.international.library.ui_components.showAlertError
import com.digicelgroup.topup.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BillPayCardDetailFragment : Hilt_BillPayCardDetailFragment(R.layout.fragment_bill_pay_card_details) {

    /**
     * Scoped to the activity, so this instance and its state are shared with other fragments of
     * the same activity and outlive this fragment's view.
     */
    val viewModel by activityViewModels<BillPayCardDetailViewModel>()
    val navArgs by navArgs<BillPayCardDetailFragmentArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent in onCreate, so the view model holds the card before FetchCardExpiryDate is sent at
        // the end of onViewCreated.
        viewModel.processAction(BillPayCardDetailAction.SetCardItem(navArgs.cardItem))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<MidatiaToolbar>(R.id.toolbar).apply {
            setupWithNavController(findNavController())
            setTitle(R.string.label_edit_card_information)
        }

        // Observing with viewLifecycleOwner stops both callbacks once the view is destroyed, which
        // keeps the requireView calls in the handlers from running without a view.
        viewModel.loading.observe(viewLifecycleOwner, ::updateLoading)
        viewModel.effect.observe(viewLifecycleOwner, ::updateEffect)

        navArgs.cardItem.also { cardItem ->
            // Masked digits are shown as bullets
            val cardNumber = cardItem.cardNumber.replace("X", "\u2022")
            // For example "XXXX1234" becomes "••••1234"; only uppercase X is replaced.
            view.findViewById<TextInputEditText>(R.id.editTextCardNumber).setText(cardNumber)
            view.findViewById<TextInputEditText>(R.id.editTextCardHolder).setText(cardItem.cardholderName)
            // Null billing fields are shown as empty text rather than the word "null".
            view.findViewById<TextInputEditText>(R.id.editTextAddress).setText(cardItem.billingStreetName ?: "")
            view.findViewById<TextInputEditText>(R.id.editTextCity).setText(cardItem.billingCity ?: "")
            view.findViewById<TextInputEditText>(R.id.editTextCountry).setText(cardItem.billingCountry ?: "")
            view.findViewById<TextInputEditText>(R.id.editTextZipCode).setText(cardItem.billingZipCode ?: "")
        }

        view.findViewById<TextInputLayout>(R.id.textInputExpiryDate)
            .setEndIconOnClickListener {
                // The expiry field's end icon opens the edit screen with the same card that this
                // screen received.
                findNavController().navigate(BillPayCardDetailFragmentDirections.ToEditCard(navArgs.cardItem))
            }

        view.findViewById<TextView>(R.id.textViewDelete)
            .setOnClickListener(BillPayCardDetailDeleteClickListener(this))

        // The answer arrives as a CardItemFetched effect, which updateEffect writes into the
        // expiry field.
        viewModel.processAction(BillPayCardDetailAction.FetchCardExpiryDate)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun updateLoading(loading: Loading) {
        // Loading values that are not DefaultLoading fall through and change nothing.
        when (loading) {
            is DefaultLoading -> requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry).let { progressRetry ->
                when (loading) {
                    DefaultLoading.Show -> progressRetry.showLoading()
                    DefaultLoading.Hide -> progressRetry.hideLoading()
                }
            }
        }
    }

    private fun updateEffect(effect: Effect) {
        // Effects from other features that reach this shared view model are ignored.
        if (effect is BillPayCardDetailEffect) {
            when (effect) {
                is BillPayCardDetailEffect.Error.CardDeleteFailed -> {
                    showAlertError(effect.message)
                }
                is BillPayCardDetailEffect.Navigation.GoToPaymentMethods -> navigateBack()
                is BillPayCardDetailEffect.CardItemFetched -> effect.card.also { cardItem ->
                    val expiryDate = "${cardItem.cardExpiryMonth}/${cardItem.cardExpiryYear}"
                    // Month and year are joined as they are, with no padding: month 3 and year 27
                    // give "3/27".
                    requireView().findViewById<TextInputEditText>(R.id.editTextExpiryDate).setText(expiryDate)
                }
            }
        }
    }
}
