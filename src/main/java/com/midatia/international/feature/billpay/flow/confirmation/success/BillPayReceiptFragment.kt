/*
 * Shows the bill-pay receipt in a dialog, and how it behaves depends on where it was opened from,
 * as given in the navigation arguments. From the purchase flow, close and home both send the view
 * model a review request, and the details link fetches the receipt on demand. From a transaction,
 * the receipt is fetched at once and close just dismisses. The view model answers through three
 * streams observed on the view lifecycle: state fills the receipt views or shows errors, effects
 * launch the review flow or finish the activity, and loading toggles the progress view.
 */
package com.midatia.international.feature.billpay.flow.confirmation.success

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.core.base.Loading
import com.midatia.international.library.core.base.State
import com.midatia.international.library.core.util.BundleKeys
import com.midatia.international.feature.user.observe
import com.midatia.international.library.data.util.toMoneyFormat
import com.midatia.international.library.navigation.destination.ReceiptPreviousDestination
import com.midatia.international.library.navigation.navigateBack
import com.midatia.international.library.ui_components.showAlertError
import com.digicelgroup.topup.R
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.fragment_bill_pay_receipt.*
import timber.log.Timber

@AndroidEntryPoint
class BillPayReceiptFragment : Hilt_BillPayReceiptFragment(R.layout.fragment_bill_pay_receipt) {

    /**
     * Built from the fragment arguments through BillPayReceiptFragmentArgs.fromBundle, so a
     * missing or null transactionId or previousDestination throws on first access.
     */
    val navArgs: BillPayReceiptFragmentArgs by navArgs()

    /**
     * Lazy, so the arguments are read on first use and the parsed value is then shared by
     * onViewCreated, updateState and the error callback.
     */
    private val previousDestination by lazy { ReceiptPreviousDestination.fromString(navArgs.previousDestination) }

    val viewModel: BillPayReceiptViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts non-cancelable, and onViewCreated turns cancelling back on only for the
        // transaction case.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clears the window's default background, and the safe calls skip this when no dialog
        // window exists.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each handler below narrows the general State, Effect or Loading to this screen's types
        // and ignores anything else.
        viewLifecycleOwner.observe(viewModel.state, ::updateState)
        viewLifecycleOwner.observe(viewModel.effect, ::updateEffect)
        viewLifecycleOwner.observe(viewModel.loading, ::updateLoading)

        with(previousDestination) {
            when (this) {
                // Close and home send the same review request, so what follows depends on the
                // effects the view model emits.
                ReceiptPreviousDestination.PurchaseFlow -> {
                    isCancelable = false
                    buttonClose.setOnClickListener(OnCloseClickListener())
                    buttonHome.setOnClickListener(OnHomeClickListener())
                    buttonShowDetails.apply {
                        // The underline flag is ORed into the existing flags so the other paint
                        // flags are kept.
                        paintFlags = buttonShowDetails.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                        setOnClickListener(OnShowDetailsClickListener())
                    }
                }
                ReceiptPreviousDestination.TransactionClick -> {
                    isCancelable = true
                    // The transaction has already happened, so the confirmation group is hidden
                    // and the receipt is requested straight away.
                    groupConfirmation.isVisible = false
                    buttonClose.setOnClickListener(OnFetchCloseClickListener())

                    viewModel.processAction(BillPayReceiptAction.FetchReceipt(navArgs.transactionId))
                }
            }
        }

        // Get info for in app review
        viewModel.processAction(BillPayReceiptAction.GetReviewInfo)
    }

    private fun updateState(state: State) = with(state) {
        if (this is BillPayReceiptState) when (this) {
            is BillPayReceiptState.FetchReceipt -> {
                val transaction = transactionItem

                // Only a receipt opened from a transaction is handed back, as a fragment result
                // under BundleKeys.TRANSACTION, so a listener registered under that key receives
                // the fetched item.
                val previous = previousDestination
                when (previous) {
                    ReceiptPreviousDestination.PurchaseFlow -> Timber.i("Purchase status doesn't need to be updated")
                    ReceiptPreviousDestination.TransactionClick -> {
                        setFragmentResult(
                            BundleKeys.TRANSACTION.toString(), bundleOf(
                                BundleKeys.TRANSACTION.toString() to transaction
                            )
                        )
                    }
                }

                // The stub holding the detail views is inflated before the text fields below are
                // set.
                viewStubDetails.inflate()

                groupConfirmation.isVisible = false
                groupReceipt.isVisible = true

                textViewTransactionIdValue.text = transaction.providerTransactionId
                textViewDateValue.text = transaction.date
                textViewBillerValue.text = transaction.receiver
                // Amounts are converted to Double before formatting with the currency code that
                // goes with each amount.
                textViewSenderAmountValue.text = transaction.senderAmount.toDouble().toMoneyFormat(
                    transaction.senderAmountCurrency
                )
                textViewReceiverAmountValue.text = transaction.receiverAmount.toDouble().toMoneyFormat(
                    transaction.receiverAmountCurrency
                )
                // The total repeats the sender amount and currency, so it always matches the
                // sender amount line.
                textViewTotalValue.text = transaction.senderAmount.toDouble().toMoneyFormat(
                    transaction.senderAmountCurrency
                )
            }
            is BillPayReceiptState.Error -> when (this) {
                is BillPayReceiptState.Error.Generic -> {
                    val message = getString(messageRes)

                    // In the purchase flow the error callback only logs and the dialog stays open,
                    // but from a transaction it navigates back.
                    showAlertError(message) {
                        when (previousDestination) {
                            ReceiptPreviousDestination.PurchaseFlow -> Timber.w("Transaction error: $message")
                            ReceiptPreviousDestination.TransactionClick -> navigateBack()
                        }
                    }
                }
            }
        }
    }

    private fun updateEffect(effect: Effect) = with(effect) {
        if (this is BillPayReceiptEffect.Navigation) when (this) {
            is BillPayReceiptEffect.Navigation.InAppReview -> {
                // The reviewInfo carried by this effect comes from the GetReviewInfo action sent
                // in onViewCreated.
                val manager = ReviewManagerFactory.create(requireContext())

                manager.launchReviewFlow(requireActivity(), reviewInfo)
                    .addOnCompleteListener(OnReviewFlowCompleteListener())
            }
            // Finishes the host activity, and does nothing once the fragment is detached and
            // activity is null.
            BillPayReceiptEffect.Navigation.Home -> activity?.finish()
        }
    }

    private fun updateLoading(loading: Loading) = with(loading) {
        if (this is DefaultLoading) when (this) {
            DefaultLoading.Show -> progressRetry.showLoading()
            DefaultLoading.Hide -> progressRetry.hideLoading()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private inner class OnCloseClickListener : View.OnClickListener {

        override fun onClick(view: View?) {
            viewModel.processAction(BillPayReceiptAction.RequestInAppReview)
        }
    }

    /**
     * Used only when the screen is opened from a transaction, where closing skips the review
     * request.
     */
    private inner class OnFetchCloseClickListener : View.OnClickListener {

        override fun onClick(view: View?) {
            dismiss()
        }
    }

    private inner class OnHomeClickListener : View.OnClickListener {

        override fun onClick(view: View?) {
            viewModel.processAction(BillPayReceiptAction.RequestInAppReview)
        }
    }

    /**
     * In the purchase flow the receipt is fetched only when the details link is tapped.
     */
    private inner class OnShowDetailsClickListener : View.OnClickListener {

        override fun onClick(view: View?) {
            viewModel.processAction(BillPayReceiptAction.FetchReceipt(navArgs.transactionId))
        }
    }

    private inner class OnReviewFlowCompleteListener : OnCompleteListener<Void> {

        override fun onComplete(it: Task<Void>) {
            viewModel.processAction(BillPayReceiptAction.InAppReviewComplete(it.isSuccessful))
        }
    }
}
