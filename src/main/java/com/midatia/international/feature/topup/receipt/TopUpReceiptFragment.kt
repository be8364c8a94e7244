/*
 * Shows one transaction's receipt in a bottom-sheet dialog, driven by a view model. When the view
 * is created, the fragment subscribes to the view model's state, effect and loading streams, then
 * asks it to fetch the receipt for the transaction id from the navigation arguments. Each Receipt
 * state fills the title, status chip, date, amount and receiver rows, and looks the receiver up in
 * the device contacts only when that permission is held. A TransactionFavourited effect then sets
 * the action buttons according to the transaction status, and an error state shows an alert that
 * closes the sheet. Retrying turns the receiver number into a region code with libphonenumber and
 * navigates to plan selection.
 */
package com.midatia.international.feature.topup.receipt

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.midatia.international.feature.user.checkReadContactsPermission
import com.midatia.international.feature.user.getFirstNameFormatted
import com.midatia.international.feature.user.getFullName
import com.midatia.international.feature.user.getLastNameFormatted
import com.midatia.international.feature.user.observe
import com.midatia.international.feature.user.toInitials
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.core.base.Loading
import com.midatia.international.library.core.base.State
import com.midatia.international.library.core.extension.toBitmap
import com.midatia.international.library.data.model.TransactionItem
import com.midatia.international.library.data.model.TransactionStatus
import com.midatia.international.library.data.model.TransactionType
import com.midatia.international.library.data.util.ContactUtil
import com.midatia.international.library.data.util.toMoneyFormat
import com.midatia.international.library.navigation.NavigationAction.TopUpChoosePlan
import com.midatia.international.library.navigation.navigateBack
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.navigation.destination.ReceiptPreviousDestination
import com.midatia.international.library.ui_components.component.MidatiaProgressRetry
import com.midatia.international.library.ui_components.convertDpToPx
import com.midatia.international.library.ui_components.showAlertError
import com.digicelgroup.topup.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textview.MaterialTextView
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import dagger.hilt.android.AndroidEntryPoint

/**
 * Dialog fragment whose dependencies Hilt injects. Its view model takes actions through
 * processAction and answers through the state, effect and loading streams handled below.
 */
@AndroidEntryPoint
class TopUpReceiptFragment : Hilt_TopUpReceiptFragment() {

    /**
     * Navigation-args accessor; its transactionId decides which receipt is fetched.
     */
    private val navArgs by navArgs<TopUpReceiptFragmentArgs>()
    /**
     * The view model is scoped to this fragment, so it survives configuration changes but not
     * removal of the fragment.
     */
    val viewModel by viewModels<TopUpReceiptViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The window background is made transparent so only the layout's own shapes show behind
        // the sheet content. When the fragment is not shown as a dialog, dialog is null and this
        // step is skipped.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The view is inflated without attaching it to container; the fragment framework adds the
        // returned view itself.
        return inflater.inflate(R.layout.fragment_top_up_receipt, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The three observers are bound to viewLifecycleOwner and are attached before any action
        // below is sent, so they are in place for whatever those actions emit.
        viewLifecycleOwner.observe(viewModel.state, ::updateState)
        viewLifecycleOwner.observe(viewModel.effect, ::updateEffect)
        viewLifecycleOwner.observe(viewModel.loading, ::updateLoading)

        // Tapping outside the sheet or pressing back dismisses the dialog.
        isCancelable = true

        viewModel.processAction(TopUpReceiptAction.FetchReceipt(navArgs.transactionId))

        // The close icon pops back through navigation rather than calling dismiss directly.
        requireView().findViewById<AppCompatImageView>(R.id.buttonClose)
            .setOnClickListener {
                navigateBack()
            }

        // design_bottom_sheet is the container the Material bottom-sheet dialog places content in;
        // if it is not found, nothing is changed. The 480 dp value goes through convertDpToPx and
        // is truncated to Int. The false argument sets the peek height without animating.
        dialog?.findViewById<View>(R.id.design_bottom_sheet)
            ?.apply {
                val peekHeight = view.context.convertDpToPx(480F).toInt()
                BottomSheetBehavior.from(this).apply {
                    setPeekHeight(peekHeight, false)
                }
            }

        // Init always passes TransactionClick whatever route led here. GetReviewInfo follows it;
        // any InAppReview effect handled in updateEffect must carry a non-null review info.
        viewModel.processAction(TopUpReceiptAction.Init(ReceiptPreviousDestination.TransactionClick))
        viewModel.processAction(TopUpReceiptAction.GetReviewInfo)
    }

    /**
     * States of other types are ignored. A Receipt state writes the sheet from one TransactionItem
     * in this order: title and buttons by transaction type, status chip by status, then the
     * receiver section from contacts or from the raw receiver string. A later Receipt writes the
     * same views again.
     */
    private fun updateState(state: State) {
        if (state is TopUpReceiptState) {
            when (state) {
                is TopUpReceiptState.Receipt -> with(state.transactionItem) {
                    // Matched by declaration order of TransactionType
                    when (type.ordinal) {
                        // Ordinal 0 sets the top-up title and asks whether the item is a
                        // favourite; the buttons for this case are set only when
                        // TransactionFavourited reaches updateEffect. Ordinals above 3 match no
                        // branch and leave the title and buttons as they were, so reordering the
                        // enum changes which branch runs.
                        0 -> {
                            requireView().findViewById<AppCompatTextView>(R.id.textViewTransactionType)
                                .setText(R.string.label_transaction_top_up)

                            viewModel.processAction(
                                TopUpReceiptAction.CheckFavouritesAction(this)
                            )
                        }
                        // Ordinal 1 sets the bill-pay title and sets the buttons here: a try-again
                        // primary only for FAILURE or ERROR, hidden otherwise, and the secondary
                        // always hidden.
                        1 -> {
                            requireView().findViewById<AppCompatTextView>(R.id.textViewTransactionType)
                                .setText(R.string.label_transaction_bill_pay)

                            if (status == TransactionStatus.FAILURE
                                || status == TransactionStatus.ERROR
                            ) {
                                requireView().findViewById<AppCompatButton>(R.id.buttonPrimary)
                                    .apply {
                                        visibility = View.VISIBLE
                                        setText(R.string.label_try_again)
                                        // this@with is the TransactionItem receiver of the outer
                                        // with block, not the button.
                                        setOnClickListener(RetryClickListener3(this@TopUpReceiptFragment, this@with))
                                    }
                            } else {
                                requireView().findViewById<AppCompatButton>(R.id.buttonPrimary)
                                    .visibility = View.GONE
                            }

                            requireView().findViewById<AppCompatButton>(R.id.buttonSecondary).visibility = View.GONE
                        }
                        // Ordinals 2 and 3 get only the generic details title, with both buttons
                        // hidden.
                        2, 3 -> {
                            requireView().findViewById<AppCompatTextView>(R.id.textViewTransactionType)
                                .setText(R.string.label_transaction_details)

                            requireView().findViewById<AppCompatButton>(R.id.buttonPrimary).visibility = View.GONE
                            requireView().findViewById<AppCompatButton>(R.id.buttonSecondary).visibility = View.GONE
                        }
                    }

                    // For each status, the chip's text, start-side icon and background are set
                    // together; the start side mirrors in right-to-left layouts. A status not
                    // listed here leaves the chip as it was.
                    when (status) {
                        TransactionStatus.SUCCESS -> {
                            requireView().findViewById<AppCompatTextView>(R.id.textViewTransactionStatus)
                                .setText(R.string.transaction_details_status_successful)
                            // On success the description is cleared with null, so text from an
                            // earlier failed or pending state does not stay on screen.
                            requireView().findViewById<AppCompatTextView>(R.id.textViewTransactionStatusDescription)
                                .setText(null)
                            requireView().findViewById<AppCompatTextView>(R.id.textViewTransactionStatus)
                                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    R.drawable.ic_status_complete_inverted,
                                    0,
                                    0,
                                    0
                                )
                            requireView().findViewById<AppCompatTextView>(R.id.textViewTransactionStatus)
                                .setBackgroundResource(R.drawable.chip_green_bg)
                        }
                        TransactionStatus.FAILURE, TransactionStatus.ERROR -> {
                            requireView().findViewById<AppCompatTextView>(R.id.textViewTransactionStatus)
                                .setText(R.string.transaction_details_status_failed)
                            requireView().findViewById<AppCompatTextView>(R.id.textViewTransactionStatusDescription)
                                .setText(R.string.transaction_details_status_info_failed)
                            requireView().findViewById<AppCompatTextView>(R.id.textViewTransactionStatus)
                                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    R.drawable.ic_status_failed_inverted,
                                    0,
                                    0,
                                    0
                                )
                            requireView().findViewById<AppCompatTextView>(R.id.textViewTransactionStatus)
                                .setBackgroundResource(R.drawable.chip_red_bg)
                        }
                        TransactionStatus.PENDING, TransactionStatus.UNKNOWN -> {
                            requireView().findViewById<AppCompatTextView>(R.id.textViewTransactionStatus)
                                .setText(R.string.transaction_details_status_in_progress)
                            requireView().findViewById<AppCompatTextView>(R.id.textViewTransactionStatusDescription)
                                .setText(R.string.transaction_details_status_info_in_progress)
                            requireView().findViewById<AppCompatTextView>(R.id.textViewTransactionStatus)
                                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    R.drawable.ic_status_processing_inverted,
                                    0,
                                    0,
                                    0
                                )
                            requireView().findViewById<AppCompatTextView>(R.id.textViewTransactionStatus)
                                .setBackgroundResource(R.drawable.chip_orange_bg)
                        }
                    }

                    // Contacts are queried only when read-contacts permission is held. Without it,
                    // receiverContactInfo is null and the raw receiver string is shown with a
                    // placeholder image.
                    val receiverContactInfo = if (requireContext().checkReadContactsPermission()) {
                        ContactUtil.extractContactInfo(
                            requireContext(),
                            receiver
                        )
                    } else {
                        null
                    }

                    requireView().findViewById<MaterialTextView>(R.id.textViewDateValue)
                        .text = date

                    // senderAmount is converted to Double before it is formatted with the sender's
                    // currency.
                    requireView().findViewById<MaterialTextView>(R.id.textViewAmountPaidValue)
                        .text = senderAmount.toDouble().toMoneyFormat(senderAmountCurrency)

                    // The number line is shown only for a matched contact, whose name takes the
                    // main line; the BillPay branch below can make it visible again.
                    requireView().findViewById<TextView>(R.id.textViewReceiverNumber).apply {
                        visibility =
                            if (receiverContactInfo != null) View.VISIBLE else View.GONE
                    }

                    if (receiverContactInfo != null) {
                        // Example: first name "Ana" and last name "Lopez" give "AL". With the
                        // first name blank and the last name "Lopez", the result is
                        // "Lopez".toInitials(). Only whether the result is blank is read below, to
                        // choose the fallback image.
                        val firstLastInitials =
                            if (receiverContactInfo.getFirstNameFormatted().isNotBlank()
                                && receiverContactInfo.getLastNameFormatted().isNotBlank()
                            ) {
                                "%s%s".format(
                                    receiverContactInfo.getFirstNameFormatted().first(),
                                    receiverContactInfo.getLastNameFormatted().first()
                                )
                            } else {
                                receiverContactInfo.getFirstNameFormatted()
                                    .ifBlank {
                                        receiverContactInfo.getLastNameFormatted()
                                    }.toInitials()
                            }

                        // A stored photo takes precedence; otherwise the dark grey circle is set
                        // when initials exist. If both the photo and the initials are blank, the
                        // image view keeps whatever it showed before.
                        if (!receiverContactInfo.photoUri.isNullOrBlank()) {
                            requireView().findViewById<AppCompatImageView>(R.id.imageViewContact)
                                .setImageBitmap(
                                    Uri.parse(receiverContactInfo.photoUri)
                                        .toBitmap(requireContext())
                                )
                        } else if (firstLastInitials.isNotBlank()) {
                            requireView().findViewById<AppCompatImageView>(R.id.imageViewContact)
                                .setImageResource(R.drawable.circular_shape_dark_grey)
                        }

                        requireView().findViewById<TextView>(R.id.textViewReceiver).text =
                            receiverContactInfo.getFullName()

                        // For a matched contact, the main line holds the contact's full name and
                        // the second line holds the raw receiver.
                        requireView().findViewById<TextView>(R.id.textViewReceiverNumber).text =
                            receiver
                    } else {
                        requireView().findViewById<TextView>(R.id.textViewReceiver).text = receiver

                        requireView().findViewById<AppCompatImageView>(R.id.imageViewContact)
                            .setImageResource(R.drawable.ic_person_placeholder_circle)

                        // For BillPay without a matched contact, the receiver is shown and the
                        // nickname is written to the number line, which is made visible for it.
                        if (type == TransactionType.BillPay) {
                            requireView().findViewById<TextView>(R.id.textViewReceiver).apply {
                                visibility = View.VISIBLE
                                text = receiver
                            }

                            requireView().findViewById<TextView>(R.id.textViewReceiverNumber).apply {
                                visibility = View.VISIBLE
                                text = nickname
                            }
                        }
                    }
                }
                is TopUpReceiptState.Error.Generic -> {
                    // Dismissing the alert runs the callback, which also leaves the receipt.
                    showAlertError(getString(state.messageRes)) {
                        navigateBack()
                    }
                }
            }
        }
    }

    /**
     * Effects of other types are ignored. Home pops back, InAppReview starts the Play in-app
     * review flow, and TransactionFavourited sets the action buttons.
     */
    private fun updateEffect(effect: Effect) {
        if (effect is TopUpReceiptEffect) {
            when (effect) {
                is TopUpReceiptEffect.Navigation -> {
                    when (effect) {
                        is TopUpReceiptEffect.Navigation.Home -> {
                            navigateBack()
                        }
                        is TopUpReceiptEffect.Navigation.InAppReview -> {
                            // The manager comes from the Play Core review library.
                            // launchReviewFlow needs the hosting activity and the ReviewInfo
                            // carried by the effect, and the effect's value must be non-null here.
                            val reviewManager = ReviewManagerFactory.create(
                                requireContext()
                            )
                            val reviewInfo = effect.reviewInfo!!

                            val flow = reviewManager.launchReviewFlow(
                                requireActivity(),
                                reviewInfo
                            )
                            flow.addOnCompleteListener { }
                        }
                    }
                }
                is TopUpReceiptEffect.TransactionFavourited -> {
                    val transactionItem = effect.transactionItem
                    val isFavourited = effect.isFavourited

                    // By status: SUCCESS gets "again" plus a favourite toggle; FAILURE and ERROR
                    // get only try-again; PENDING and UNKNOWN get only the favourite toggle,
                    // placed in the primary slot. Each listener receives the fragment and the
                    // item, and the favourite listeners also receive the current flag.
                    when (transactionItem.status) {
                        TransactionStatus.SUCCESS -> {
                            requireView().findViewById<AppCompatButton>(R.id.buttonPrimary)
                                .apply {
                                    visibility = View.VISIBLE
                                    setText(R.string.transaction_details_actions_again)
                                    setOnClickListener(RetryClickListener(this@TopUpReceiptFragment, transactionItem))
                                }

                            requireView().findViewById<AppCompatButton>(R.id.buttonSecondary)
                                .apply {
                                    visibility = View.VISIBLE
                                    // The label names the opposite of the current state: add when
                                    // not favourited, remove when already favourited. The pending
                                    // branch below uses the same rule.
                                    setText(
                                        if (!isFavourited) R.string.transaction_details_actions_favourite_add
                                        else R.string.transaction_details_actions_favourite_remove
                                    )
                                    setOnClickListener(FavouriteClickListener(this@TopUpReceiptFragment, transactionItem, isFavourited))
                                }
                        }
                        TransactionStatus.FAILURE,
                        TransactionStatus.ERROR -> {
                            requireView().findViewById<AppCompatButton>(R.id.buttonPrimary)
                                .apply {
                                    visibility = View.VISIBLE
                                    setText(R.string.label_try_again)
                                    setOnClickListener(RetryClickListener2(this@TopUpReceiptFragment, transactionItem))
                                }

                            requireView().findViewById<AppCompatButton>(R.id.buttonSecondary).visibility = View.GONE
                        }
                        TransactionStatus.PENDING,
                        TransactionStatus.UNKNOWN -> {
                            requireView().findViewById<AppCompatButton>(R.id.buttonPrimary)
                                .apply {
                                    visibility = View.VISIBLE
                                    setText(
                                        if (!isFavourited) R.string.transaction_details_actions_favourite_add
                                        else R.string.transaction_details_actions_favourite_remove
                                    )
                                    setOnClickListener(FavouriteClickListener2(this@TopUpReceiptFragment, transactionItem, isFavourited))
                                }

                            requireView().findViewById<AppCompatButton>(R.id.buttonSecondary).visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Only DefaultLoading values are handled; Show and Hide toggle the indicator in the layout's
     * progress-retry view.
     */
    private fun updateLoading(loading: Loading) {
        if (loading is DefaultLoading) {
            when (loading) {
                DefaultLoading.Show -> {
                    requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry).showLoading()
                }
                DefaultLoading.Hide -> {
                    requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry).hideLoading()
                }
            }
        }
    }

    /**
     * Called with the transaction to repeat. It tells the view model a retry has started, then
     * derives the receiver's region so that plan selection opens for that country and number.
     */
    fun retry(transactionItem: TransactionItem) {
        viewModel.processAction(TopUpReceiptAction.RetryTopUp)

        val phoneUtil = PhoneNumberUtil.getInstance()

        // If parsing throws NumberParseException, the error is printed to standard error and no
        // navigation happens; RetryTopUp has already been sent by then.
        try {
            val phoneNumber: Phonenumber.PhoneNumber = phoneUtil.parse(
                transactionItem.receiver,
                ""
            )

            // Example: a receiver of "+44 7911 123456" parses with country code 44 and maps to
            // region "GB", which becomes countryCode.
            val region = phoneUtil.getRegionCodeForNumber(
                phoneNumber
            )

            // The receiver string is passed unchanged as phoneNumber, and type carries the
            // transaction type's own type property.
            val action = TopUpChoosePlan(
                countryCode = region,
                phoneNumber = transactionItem.receiver,
                type = transactionItem.type.type
            )
            navigateTo(action, true)
        } catch (e: NumberParseException) {
            System.err.println("NumberParseException was thrown: $e")
        }
    }
}
