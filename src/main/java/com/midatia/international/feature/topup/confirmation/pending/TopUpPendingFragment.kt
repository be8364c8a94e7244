/*
 * Shows the screen for a pending top-up, reusing the success screen's view model, actions, states
 * and effects. Button clicks go to separate listener classes that take this fragment as an
 * argument. Three observers bound to the view lifecycle react to view model state (error alerts),
 * effects (finishing the activity or starting the Play in-app review flow) and loading (the
 * progress overlay). The review info is requested last, once all three observers are registered.
 */
package com.midatia.international.feature.topup.confirmation.pending

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.midatia.international.feature.topup.confirmation.success.TopUpSuccessAction
import com.midatia.international.feature.topup.confirmation.success.TopUpSuccessEffect
import com.midatia.international.feature.topup.confirmation.success.TopUpSuccessState
import com.midatia.international.feature.topup.confirmation.success.TopUpSuccessViewModel
import com.midatia.international.feature.user.observe
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.ui_components.component.MidatiaProgressRetry
import com.midatia.international.library.ui_components.showAlertError
import com.digicelgroup.topup.R
import com.google.android.play.core.review.ReviewManagerFactory
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint
internal class TopUpPendingFragment : Hilt_TopUpPendingFragment(R.layout.fragment_top_up_pending) {

    /**
     * The generated Args class reads this fragment's arguments lazily on first access.
     */
    private val navArgs by navArgs<TopUpPendingFragmentArgs>()

    /**
     * Scoped to this fragment, so the view model survives configuration changes and is cleared
     * when the fragment is removed for good.
     */
    internal val viewModel: TopUpSuccessViewModel by viewModels()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<AppCompatImageView>(R.id.buttonClose)
            .setOnClickListener(TopUpPendingFragmentRequestReviewClickListener(this))
        requireView().findViewById<AppCompatButton>(R.id.buttonHome)
            .setOnClickListener(TopUpPendingFragmentRequestReviewClickListenerAlternate(this))

        // The favourites button is wired only when payment args were passed. Without them it stays
        // visible but does nothing when clicked.
        navArgs.topUpPaymentArgs?.let { topUpPaymentArgs ->
            requireView().findViewById<AppCompatButton>(R.id.buttonAddFavourites)
                .setOnClickListener(TopUpPendingFragmentAddToFavouritesClickListener(this, topUpPaymentArgs))
        }

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so handlers
        // never touch a stale view.
        viewLifecycleOwner.observe(viewModel.state) { state ->
            when (state) {
                is TopUpSuccessState.Error.Generic -> {
                    // The error carries a string resource ID rather than text, and the resolved
                    // message is both shown and logged.
                    val message = getString(state.messageRes)
                    showAlertError(message) {
                        Timber.w("Transaction error: $message")
                    }
                }
                is TopUpSuccessState.Receipt -> { /* ignore */ }
            }
        }

        viewLifecycleOwner.observe(viewModel.effect) { effect ->
            when (effect) {
                is TopUpSuccessEffect.Navigation -> when (effect) {
                    is TopUpSuccessEffect.Navigation.Home -> activity?.finish()
                    is TopUpSuccessEffect.Navigation.InAppReview -> {
                        // The effect carries the ReviewInfo that the view model obtained for
                        // GetReviewInfo. The launched flow returns a task whose completion goes to
                        // a separate listener.
                        val manager = ReviewManagerFactory.create(requireContext())
                        val flow = manager.launchReviewFlow(requireActivity(), effect.reviewInfo)
                        flow.addOnCompleteListener(TopUpPendingFragmentInAppReviewCompleteListener(this))
                    }
                }
            }
        }

        viewLifecycleOwner.observe(viewModel.loading) { loading ->
            when (loading) {
                // The progress view is looked up again on each emission rather than cached in a
                // field.
                DefaultLoading.Show -> {
                    requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry)
                        .showLoading()
                }
                DefaultLoading.Hide -> {
                    requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry)
                        .hideLoading()
                }
            }
        }

        // This is what eventually produces the InAppReview effect handled above.
        viewModel.processAction(TopUpSuccessAction.GetReviewInfo)
    }

}
