/*
 * Runs the payment-method step of bill pay: a two-page pager switches between saved cards (page 0)
 * and adding a new card (page 1), and buttons stand in for swiping. Results from the two pages
 * arrive through keyed observers. A saved card opens a CVV dialog before GetCard is sent, and a
 * new card is forwarded as CreateCard with its CVV and save flag. The view model receives Init and
 * then the bill payment from the navigation arguments. Its loading state swaps the continue button
 * for a progress view, and its effects navigate to confirmation or to the failure screen.
 */
package com.midatia.international.feature.billpay.flow.payment_method

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.viewpager2.widget.ViewPager2
import com.midatia.international.feature.billpay.flow.payment_method.add_card.BillPayAddCardFragment
import com.midatia.international.feature.billpay.flow.payment_method.saved_cards.BillSavedCardsFragment
import com.midatia.international.feature.user.observe
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.core.base.Loading
import com.midatia.international.library.core.util.BundleKeys
import com.midatia.international.library.data.model.CardItem
import com.midatia.international.library.data.model.CardTypeFormat
import com.midatia.international.library.data.model.NewCard
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.ui_components.component.MidatiaProgressView
import com.midatia.international.library.ui_components.component.MidatiaTextInputLayout
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import com.midatia.international.library.ui_components.component.progress_step.MidatiaProgressStepView
import com.midatia.international.library.ui_components.extension.clearErrorOnTextChange
import com.midatia.international.library.ui_components.hideKeyboard
import com.midatia.international.library.ui_components.observe
import com.midatia.international.library.ui_components.showAlertError
import com.digicelgroup.topup.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Objects
import timber.log.Timber

class BillPaymentMethodFragment : Hilt_BillPaymentMethodFragment(R.layout.fragment_bill_payment_method),
    SavedBillPayCardsListener {

    /**
     * Carries billPaymentArgs, which is handed to the view model once the view is created.
     */
    private val navArgs: BillPaymentMethodFragmentArgs by navArgs()
    val methodViewModel: BillPaymentMethodViewModel by viewModels()

    /**
     * Created lazily on first use in onViewCreated, so the adapter is built only after the
     * fragment exists; it receives this fragment as its owner.
     */
    private val billPaymentMethodAdapter by lazy { BillPaymentMethodAdapter(this) }

    // Keeps the tab buttons in sync with the visible page
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // Exactly one button is selected for positions 0 and 1; any other position would leave
        // both unselected.
        override fun onPageSelected(position: Int) {
            requireView().findViewById<AppCompatButton>(R.id.buttonSavedCards).isSelected = position == 0
            requireView().findViewById<AppCompatButton>(R.id.buttonAddCards).isSelected = position == 1
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both view-model streams are bound to the view lifecycle, so updates stop when the view
        // is destroyed and the lookups through requireView stay valid.
        viewLifecycleOwner.observe(methodViewModel.effect, ::updateEffect)
        viewLifecycleOwner.observe(methodViewModel.loading, ::updateLoading)
        // Saved-card and add-card results are delivered under separate request keys and end in
        // different view-model actions, GetCard or CreateCard.
        observe(BillSavedCardsFragment.REQUEST_KEY, ::savedCard)
        observe(BillPayAddCardFragment.REQUEST_KEY, ::createCard)

        with(requireView()) {
            val toolbar = findViewById<MidatiaToolbar>(R.id.toolbar)
            toolbar.setupWithNavController(toolbar.findNavController())
            toolbar.setTitle(R.string.label_bill_pay)
            toolbar.setIcon(R.drawable.ic_bill_pay_small)
            with(findViewById<ViewPager2>(R.id.viewPager)) {
                adapter = billPaymentMethodAdapter
                // Pages up to two positions away stay created, so switching between positions 0
                // and 1 keeps any partly entered card data.
                offscreenPageLimit = 2
                // Swiping is off; pages change only through the two tab buttons below.
                isUserInputEnabled = false
                registerOnPageChangeCallback(pageChangeCallback)
            }
            findViewById<AppCompatButton>(R.id.buttonSavedCards).setOnClickListener {
                findViewById<ViewPager2>(R.id.viewPager).currentItem = 0
            }
            findViewById<AppCompatButton>(R.id.buttonAddCards).setOnClickListener {
                findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
            }
            findViewById<AppCompatButton>(R.id.buttonContinue)
                .setOnClickListener(BillPaymentNextClickListener(this@BillPaymentMethodFragment))
        }
        // Init is sent before SetBillPayment, so the view model is initialised before it receives
        // the bill being paid.
        methodViewModel.processAction(BillPaymentMethodAction.Init)
        methodViewModel.processAction(BillPaymentMethodAction.SetBillPayment(navArgs.billPaymentArgs))
    }

    /**
     * Effects of any other type are ignored, and a BillPaymentMethodEffect other than BillPaid or
     * Error.Api does nothing.
     */
    private fun updateEffect(effect: Effect) {
        when (effect) {
            is BillPaymentMethodEffect -> {
                when (effect) {
                    is BillPaymentMethodEffect.BillPaid -> {
                        with(requireView()) {
                            val transactionId = effect.transactionId
                            // The step indicator is advanced before leaving, so it shows the next
                            // step while the confirmation screen opens.
                            findViewById<MidatiaProgressStepView>(R.id.progressStepView).nextPosition()
                            navigateTo(
                                BillPaymentMethodFragmentDirections.ToBillPaymentConfirmation(
                                    transactionId = transactionId,
                                    previousDestination = "purchase-flow"
                                )
                            )
                        }
                    }
                    is BillPaymentMethodEffect.Error.Api -> navigateTo(ActionOnlyNavDirections(R.id.to_bill_payment_failure))
                }
            }
        }
    }

    /**
     * While loading, the continue button is hidden, which blocks a second submission until Hide
     * arrives.
     */
    private fun updateLoading(loading: Loading) {
        when (loading) {
            is DefaultLoading -> {
                when (loading) {
                    DefaultLoading.Show -> {
                        requireView().findViewById<AppCompatButton>(R.id.buttonContinue).isVisible = false
                        requireView().findViewById<MidatiaProgressView>(R.id.progressBarMakePayment).isVisible = true
                    }
                    DefaultLoading.Hide -> {
                        requireView().findViewById<AppCompatButton>(R.id.buttonContinue).isVisible = true
                        requireView().findViewById<MidatiaProgressView>(R.id.progressBarMakePayment).isVisible = false
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the pager setup from onViewCreated by removing the page callback and detaching
        // the adapter.
        requireView().findViewById<ViewPager2>(R.id.viewPager).run {
            unregisterOnPageChangeCallback(pageChangeCallback)
            adapter = null
        }
    }

    /**
     * A missing card item throws at once, before any dialog is built.
     */
    private fun savedCard(bundle: Bundle) {
        val cardItem = bundle.getParcelable<CardItem>(BundleKeys.CARD_ITEM.toString())
        Objects.requireNonNull(cardItem, "CardItem must not be null")
        val cardType = cardItem!!.cardType
        // The lambda captures the card id, so only the CVV typed in the dialog is supplied later.
        val cardCVV: (cvv: String) -> Unit = { cvv ->
            methodViewModel.processAction(
                BillPaymentMethodAction.GetCard(
                    cardId = cardItem.id,
                    cvv = cvv
                )
            )
        }
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.label_please_enter_your_cvv)
            .setView(R.layout.view_cvv)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.label_confirm)) { _, _ -> }
            .setNegativeButton(getString(R.string.label_cancel)) { dialogInterface, _ -> dialogInterface.dismiss() }
            .create()
        try {
            // The CVV field is looked up lazily, because the dialog's views are only available
            // once it has been shown.
            val textInputLayout = lazy {
                Objects.requireNonNull<MidatiaTextInputLayout>(
                    dialog.findViewById<MidatiaTextInputLayout>(R.id.textInputCvv),
                    "CVV field must not be null"
                )
            }
            // show must come before the first read of textInputLayout and before getButton below,
            // since both need the shown dialog.
            dialog.apply {
                setOnShowListener { textInputLayout.value.requestFocus() }
                show()
            }
            // The card type is lowercased and matched against each format's type, and an unmatched
            // type falls back to OTHER; for example, "VISA" is looked up as "visa".
            val cardTypeFormat = CardTypeFormat.values().find { it.type == cardType.lowercase() }
                ?: CardTypeFormat.OTHER
            // The length filter caps typing at the format's CVV length; together with the
            // exact-length check below, a length of 3 rejects "12" and accepts "123", and a fourth
            // digit cannot be entered.
            val inputFilter = InputFilter.LengthFilter(cardTypeFormat.cvvLength)
            textInputLayout.value.apply {
                setErrorTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                clearErrorOnTextChange()
                editText?.filters = arrayOf(inputFilter)
            }
            // Replaces the default handler so the dialog stays open until a CVV of the right length is entered
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // A missing edit text yields an empty string, which always fails the length check
                // unless cvvLength is zero.
                val cvv = textInputLayout.value.editText?.text?.toString().orEmpty()
                if (cvv.length == cardTypeFormat.cvvLength) {
                    cardCVV(cvv)
                    dialog.dismiss()
                } else {
                    textInputLayout.value.error = getString(R.string.label_please_enter_your_cvv)
                }
            }
        } catch (exception: java.lang.Exception) {
            // Any exception while wiring the dialog, such as the CVV field not being found, is
            // logged, and the error alert's callback closes the dialog.
            Timber.w(exception, "Error getting card CVV")
            this.showAlertError(R.string.label_something_went_wrong) { dialog.dismiss() }
        }
    }

    /**
     * Both the new card and the CVV are required, and either one missing throws before the view
     * model is called.
     */
    private fun createCard(bundle: Bundle) {
        val newCard = bundle.getParcelable<NewCard>(BundleKeys.NEW_CARD.toString())
        Objects.requireNonNull(newCard, "NewCard must not be null")
        val cvv = bundle.getString(BundleKeys.CVV.toString())
        Objects.requireNonNull(cvv, "CVV must not be null")
        // When no save flag is present in the bundle, getBoolean returns false, so the card is not
        // saved.
        val isSaveCardEnabled = bundle.getBoolean(BundleKeys.SAVE_CARD.toString())
        methodViewModel.processAction(
            BillPaymentMethodAction.CreateCard(
                newCard = newCard!!,
                cvv = cvv!!,
                shouldSaveCard = isSaveCardEnabled
            )
        )
        // The keyboard is hidden only if the view still exists, because view may be null here.
        view?.run { hideKeyboard() }
    }
}
