/*
 * Shows an edit form for a card's expiry date and drives it through the card-detail view model
 * shared with the activity. Save sends the expiry text as a ValidateData action. A Date effect
 * marks the field with an error, while PrepareData becomes an EditCard action carrying the card id
 * from the navigation arguments. EditCardFailed shows an alert, GoToCardDetails pops back, and
 * loading show and hide updates toggle the progress view.
 */
package com.midatia.international.feature.billpay.cards.edit

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController

import com.midatia.international.feature.billpay.cards.detail.BillPayCardDetailAction
import com.midatia.international.feature.billpay.cards.detail.BillPayCardDetailViewModel
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.core.base.Loading
import com.midatia.international.feature.user.observe
import com.midatia.international.library.navigation.navigateBack
import com.midatia.international.library.ui_components.component.MidatiaProgressRetry
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import com.midatia.international.library.ui_components.extension.clearErrorOnTextChange
import com.midatia.international.library.ui_components.focusAndShowKeyboard
import com.midatia.international.library.ui_components.hideKeyboard
import com.midatia.international.library.ui_components.extension.setSelectionLastPosition
import com.midatia.international.library.ui_components.showAlertError
import com.midatia.international.library.ui_components.extension.text
import com.digicelgroup.topup.R
import com.google.android.material.textfield.TextInputLayout

class BillPayEditCardFragment :
    Hilt_BillPayEditCardFragment(R.layout.fragment_bill_pay_edit_card) {

    // Scoped to the activity so other fragments can share it.
    val viewModel: BillPayCardDetailViewModel by activityViewModels()

    /**
     * The delegate reads the arguments on first access, which happens only in the PrepareData
     * branch, so a missing cardItem throws there.
     */
    private val navArgs by navArgs<BillPayEditCardFragmentArgs>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<MidatiaToolbar>(R.id.toolbar).apply {
            setupWithNavController(findNavController())
            setTitle(R.string.label_edit_card_information)
        }

        // viewLifecycleOwner is the receiver for observe, so both streams are tied to the view
        // rather than to the fragment.
        with(viewLifecycleOwner) {
            observe(viewModel.loading, ::updateLoading)
            observe(viewModel.effect, ::updateEffect)
        }

        // Save does not submit directly; it only asks for validation of the raw expiry text, and
        // the edit request follows from a PrepareData effect.
        requireView().findViewById<AppCompatButton>(R.id.buttonSave).setOnClickListener {
            viewModel.processAction(
                BillPayCardDetailAction.ValidateData(requireView().findViewById<TextInputLayout>(R.id.textInputExpiryDate).text())
            )
        }

        requireView().findViewById<TextInputLayout>(R.id.textInputExpiryDate).apply {
            clearErrorOnTextChange()
        }
    }

    private fun updateLoading(loading: Loading) {
        // Loading types other than DefaultLoading Show and Hide are ignored.
        when (loading) {
            is DefaultLoading.Show -> requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry).showLoading()
            is DefaultLoading.Hide -> requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry).hideLoading()
            else -> Unit
        }
    }

    private fun updateEffect(effect: Effect) {
        when (effect) {
            is BillPayEditCardEffect.FieldValidation.Date -> {
                // The error arrives as a string resource id and is resolved here; the second apply
                // then focuses the same field and puts the cursor at its end.
                requireView().findViewById<TextInputLayout>(R.id.textInputExpiryDate).apply {
                    error = resources.getString(effect.errorRes)
                }.apply {
                    focusAndShowKeyboard()
                    setSelectionLastPosition()
                }
            }
            is BillPayEditCardEffect.Error.EditCardFailed -> {
                showAlertError(effect.message)
            }
            is BillPayEditCardEffect.Navigation.GoToCardDetails -> {
                // Goes back to the previous destination instead of opening details anew; the card
                // carried by the effect is not used here.
                navigateBack()
            }
            is BillPayEditCardEffect.PrepareData -> {
                // view? skips hiding the keyboard if the view is already gone, before the
                // validated card is sent for editing.
                view?.hideKeyboard()
                // The id comes from the navigation argument, while the updated card comes from the
                // effect.
                viewModel.processAction(
                    BillPayCardDetailAction.EditCard(navArgs.cardItem.id, effect.card)
                )
            }
            else -> Unit
        }
    }
}
