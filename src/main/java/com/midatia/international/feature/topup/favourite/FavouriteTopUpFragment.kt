/*
 * Shows one favourite top-up in a bottom-sheet dialog. It reads msisdn and productId from the
 * navigation arguments, asks FavouriteTopUpViewModel to fetch that favourite, and renders the
 * state, effect and loading streams through one handler each. updateState fills in the amount,
 * receiver and avatar. Both updateState and updateEffect then go through
 * updateTransactionFavourited to rebind the buy and favourite buttons. Device contacts are
 * consulted only when read-contacts permission is granted.
 */
package com.midatia.international.feature.topup.favourite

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
import androidx.core.view.isVisible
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
import com.midatia.international.library.data.model.FavouriteTransaction
import com.midatia.international.library.data.util.ContactUtil
import com.midatia.international.library.navigation.destination.ReceiptPreviousDestination
import com.midatia.international.library.navigation.navigateBack
import com.midatia.international.library.ui_components.convertDpToPx
import com.midatia.international.library.ui_components.component.MidatiaProgressRetry
import com.digicelgroup.topup.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FavouriteTopUpFragment : Hilt_FavouriteTopUpFragment() {

    /**
     * Parsed lazily from the fragment arguments through FavouriteTopUpFragmentArgs.fromBundle, so
     * a missing or null argument throws on first access in onViewCreated.
     */
    private val navArgs by navArgs<FavouriteTopUpFragmentArgs>()

    internal val viewModel by viewModels<FavouriteTopUpViewModel>()

    /**
     * The window background is made transparent only when a dialog window exists; the let runs on
     * the possibly null result without a safe call, so the layout is inflated in every case.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }.let { inflater.inflate(R.layout.fragment_top_up_favourite, container, false) }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observers are attached with viewLifecycleOwner as receiver before any action is sent to
        // the view model.
        viewLifecycleOwner.run {
            observe(viewModel.state, ::updateState)
            observe(viewModel.effect, ::updateEffect)
            observe(viewModel.loading, ::updateLoading)
        }

        isCancelable = true

        viewModel.processAction(FavouriteTopUpAction.FetchFavourite(navArgs.msisdn, navArgs.productId))

        requireView().findViewById<AppCompatImageView>(R.id.buttonClose).setOnClickListener { navigateBack() }

        // Finds the Material bottom-sheet container inside the dialog and sets its collapsed
        // height to 480dp converted to pixels, without animating; if the container is absent
        // nothing changes.
        dialog?.findViewById<View?>(com.google.android.material.R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it)?.let {
                it.setPeekHeight(view.context.convertDpToPx(480f).toInt(), false)
            }
        }

        viewModel.processAction(FavouriteTopUpAction.Init(ReceiptPreviousDestination.TransactionClick))
    }

    private fun updateState(state: State) {
        when (state) {
            // A favourite that cannot be found closes the sheet; states other than the two handled
            // here are ignored.
            FavouriteTopUpState.Error.NotFound -> navigateBack()

            is FavouriteTopUpState.Favourite -> state.favouriteTransaction.apply {
                requireView().findViewById<MaterialTextView>(R.id.textViewAmountPaidValue).text =
                    amount

                val context = requireContext()
                // Without read-contacts permission the contact lookup is skipped, which leads to
                // the number-only layout below.
                val contactInfo = if (context.checkReadContactsPermission()) {
                    ContactUtil.extractContactInfo(context, msisdn)
                } else {
                    null
                }

                if (contactInfo != null) {
                    val receiver = with(contactInfo) {
                        // Two-letter initials come from the first character of each formatted
                        // name, e.g. first "Ana" and last "Ruiz" give "AR"; if only one name is
                        // non-blank, toInitials is applied to that one.
                        if (getFirstNameFormatted().isNotBlank() && getLastNameFormatted().isNotBlank()) {
                            String.format(
                                "%s%s",
                                getFirstNameFormatted().first(),
                                getLastNameFormatted().first()
                            )
                        } else {
                            (
                                if (getFirstNameFormatted().isNotBlank()) {
                                    getFirstNameFormatted()
                                } else {
                                    getLastNameFormatted()
                                }
                            ).toInitials()
                        }
                    }

                    // A contact photo takes precedence; without one, the dark grey circle is set
                    // only when initials were produced, otherwise the image view keeps what it
                    // already showed.
                    if (!contactInfo.photoUri.isNullOrBlank()) {
                        requireView().findViewById<AppCompatImageView>(R.id.imageViewContact)
                            .setImageBitmap(
                                Uri.parse(contactInfo.photoUri).toBitmap(context)
                            )
                    } else if (receiver.isNotBlank()) {
                        requireView().findViewById<AppCompatImageView>(R.id.imageViewContact)
                            .setImageResource(R.drawable.circular_shape_dark_grey)
                    }

                    // With a contact match the full name goes in the receiver view and the msisdn
                    // in the separate number view.
                    requireView().findViewById<TextView>(R.id.textViewReceiver).isVisible = true
                    requireView().findViewById<TextView>(R.id.textViewReceiverNumber)
                        .text = this.msisdn
                    requireView().findViewById<TextView>(R.id.textViewReceiver)
                        .text = contactInfo.getFullName()
                } else {
                    // Without a contact the number view is hidden and the msisdn takes the
                    // receiver line instead.
                    requireView().findViewById<TextView>(R.id.textViewReceiverNumber).isVisible = false
                    requireView().findViewById<TextView>(R.id.textViewReceiver)
                        .text = msisdn

                    requireView().findViewById<AppCompatImageView>(R.id.imageViewContact)
                        .setImageResource(R.drawable.ic_person_placeholder_circle)
                }

                // The buttons are bound with isFavourited true, so the secondary button offers
                // removal.
                updateTransactionFavourited(this, true)
            }

            else -> Unit
        }
    }

    /**
     * Each TransactionFavourited effect rebinds the buttons with the new flag, so the secondary
     * button's label and listener switch between add and remove; other effects are ignored.
     */
    private fun updateEffect(effect: Effect) {
        when (effect) {
            is FavouriteTopUpEffect.TransactionFavourited -> updateTransactionFavourited(
                effect.transactionItem,
                effect.isFavourited
            )
        }
    }

    /**
     * Only DefaultLoading values drive the progress view; other Loading types are ignored.
     */
    private fun updateLoading(loading: Loading) {
        if (loading is DefaultLoading) {
            when (loading) {
                DefaultLoading.Show -> requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry)
                    .showLoading()

                DefaultLoading.Hide -> requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry)
                    .hideLoading()
            }
        }
    }

    /**
     * Both click listeners are replaced on each call, so after a toggle the favourite listener
     * holds the latest flag and transaction rather than those from the first bind.
     */
    fun updateTransactionFavourited(transaction: FavouriteTransaction, isFavourited: Boolean) {
        requireView().findViewById<AppCompatButton>(R.id.buttonSecondary)
            .setText(if (isFavourited) R.string.transaction_details_actions_favourite_remove else R.string.transaction_details_actions_favourite_add)
        requireView().findViewById<AppCompatButton>(R.id.buttonPrimary)
            .setOnClickListener(FavouriteTopUpBuyClickListener(this, transaction))
        requireView().findViewById<AppCompatButton>(R.id.buttonSecondary)
            .setOnClickListener(FavouriteTopUpFavouriteClickListener(this, transaction, isFavourited))
    }
}
