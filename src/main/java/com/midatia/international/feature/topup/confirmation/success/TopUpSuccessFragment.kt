/*
 * Shows the outcome of a top-up and adapts the screen to where the user came from, parsed once
 * from the previousDestination navigation argument. onViewCreated attaches click listeners for
 * that origin, then sends FetchReceipt to the view model, starts observing its state, effect and
 * loading streams, and only then sends Init and GetReviewInfo. A receipt state either toggles the
 * add-to-favourites button or hands the transaction back to the previous screen as a fragment
 * result. Effects finish the activity or launch the Play in-app review flow, and loading updates
 * show or hide the progress view.
 */
package com.midatia.international.feature.topup.confirmation.success

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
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
import com.midatia.international.library.navigation.destination.ReceiptPreviousDestination
import com.midatia.international.library.ui_components.component.MidatiaProgressRetry
import com.midatia.international.library.ui_components.showAlertError
import com.digicelgroup.topup.R
import com.google.android.material.textview.MaterialTextView
import com.google.android.play.core.review.ReviewManagerFactory
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TopUpSuccessFragment : Hilt_TopUpSuccessFragment(R.layout.fragment_top_up_success) {

    /**
     * Read lazily from the fragment arguments, so a missing or null required string throws from
     * TopUpSuccessFragmentArgs.fromBundle on first access.
     */
    val navArgs: TopUpSuccessFragmentArgs by navArgs()
    val viewModel: TopUpSuccessViewModel by viewModels()
    /**
     * Lazy so the string is parsed once and the same value drives onViewCreated, updateState and
     * TransactionErrorAction.
     */
    val previousDestination: ReceiptPreviousDestination by lazy {
        ReceiptPreviousDestination.fromString(navArgs.previousDestination)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        when (previousDestination) {
            ReceiptPreviousDestination.PurchaseFlow -> {
                view.findViewById<AppCompatImageView>(R.id.buttonClose).setOnClickListener(RequestInAppReviewClickListener(this))
                view.findViewById<AppCompatButton>(R.id.buttonHome).setOnClickListener(RequestInAppReviewButtonClickListener(this))

                view.findViewById<MaterialTextView>(R.id.textViewBody).text = getString(R.string.topup_complete_success_message)

                // The favourites button gets a listener only when payment args were passed; with
                // null, this code leaves it without one.
                navArgs.topUpPaymentArgs?.let { topUpPaymentArgs ->
                    view.findViewById<AppCompatButton>(R.id.buttonAddFavourites).setOnClickListener(
                        AddToFavouritesClickListener(this, topUpPaymentArgs)
                    )
                }
            }
            // Opened from a transaction, only the close button is wired here, and it navigates
            // back.
            ReceiptPreviousDestination.TransactionClick -> {
                view.findViewById<AppCompatImageView>(R.id.buttonClose).setOnClickListener(NavigateBackClickListener(this))
            }
        }

        // FetchReceipt is sent before the observers are attached, while Init and GetReviewInfo are
        // sent after them.
        viewModel.processAction(TopUpSuccessAction.FetchReceipt(navArgs.transactionId))

        // Observers are bound to the view lifecycle owner rather than the fragment, since the
        // handlers look up views through requireView.
        viewLifecycleOwner.observe(viewModel.state, ::updateState)
        viewLifecycleOwner.observe(viewModel.effect, ::updateEffect)
        viewLifecycleOwner.observe(viewModel.loading, ::updateLoading)

        viewModel.processAction(TopUpSuccessAction.Init(previousDestination))
        viewModel.processAction(TopUpSuccessAction.GetReviewInfo)
    }

    private fun updateState(state: State) {
        // States of any other type are ignored.
        if (state is TopUpSuccessState) {
            when (state) {
                is TopUpSuccessState.Error.Generic -> {
                    val errorMessage = getString(state.messageRes)
                    // Acknowledging the alert runs TransactionErrorAction, which logs in the
                    // purchase flow and navigates back when opened from a transaction.
                    showAlertError(errorMessage) { TransactionErrorAction(this, errorMessage).invoke() }
                }
                is TopUpSuccessState.Receipt -> {
                    val transactionItem = state.transactionItem
                    val isFavourited = state.isFavourited
                    when (previousDestination) {
                        ReceiptPreviousDestination.PurchaseFlow -> {
                            // Shown only when not yet favourited, e.g. isFavourited true gives
                            // isVisible false.
                            requireView().findViewById<AppCompatButton>(R.id.buttonAddFavourites).isVisible = isFavourited.not()
                        }
                        ReceiptPreviousDestination.TransactionClick -> {
                            // The request key and the bundle key are both
                            // BundleKeys.TRANSACTION.toString(), and bundleOf accepts
                            // transactionItem only if its type is one a Bundle can hold.
                            setFragmentResult(BundleKeys.TRANSACTION.toString(), bundleOf(
                                BundleKeys.TRANSACTION.toString() to transactionItem
                            ))
                        }
                    }
                }
            }
        }
    }

    private fun updateEffect(effect: Effect) {
        if (effect is TopUpSuccessEffect.Navigation) {
            when (effect) {
                // Home finishes the whole activity rather than popping back to a previous screen.
                TopUpSuccessEffect.Navigation.Home -> activity?.finish()
                is TopUpSuccessEffect.Navigation.InAppReview -> {
                    // The review flow uses the ReviewInfo carried by the effect, and its
                    // completion is passed to InAppReviewCompleteListener.
                    val manager = ReviewManagerFactory.create(requireContext())
                    manager.launchReviewFlow(requireActivity(), effect.reviewInfo)
                        .addOnCompleteListener(InAppReviewCompleteListener(this))
                }
            }
        }
    }

    private fun updateLoading(loading: Loading) {
        // Loading values of any other type are ignored.
        if (loading is DefaultLoading) {
            when (loading) {
                DefaultLoading.Show -> requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry).showLoading()
                DefaultLoading.Hide -> requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry).hideLoading()
            }
        }
    }
}
