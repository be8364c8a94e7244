/*
 * Shows the waiting step of a top-up. On view creation it starts a status lookup for the purchase
 * and transaction ids passed as navigation arguments, then reacts to what the view model emits.
 * Success opens the confirmation screen with the transaction id, and error or failure opens the
 * failure screen. Unknown, generic error and pending all open the pending screen. Loading updates
 * toggle the progress bar, and the observers are attached before the fetch is launched.
 */
package com.midatia.international.feature.topup.status

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import com.midatia.international.feature.topup.status.TopUpStatusEffect.PurchaseStatus
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.core.base.Loading
import com.midatia.international.feature.user.observe
import com.midatia.international.library.navigation.destination.ReceiptPreviousDestination
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.ui_components.component.MidatiaProgressView
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import com.midatia.international.library.ui_components.component.progress_step.MidatiaProgressStepView
import com.digicelgroup.topup.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class TopUpStatusFragment : Hilt_TopUpStatusFragment(R.layout.fragment_top_up_status) {

    private val viewModel: TopUpStatusViewModel by viewModels()

    private val navArgs: TopUpStatusFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<MidatiaToolbar>(R.id.toolbar).apply {
            setupWithNavController(findNavController())
            setTitle(R.string.label_top_up)
        }

        viewLifecycleOwner.observe(viewModel.effect, ::updateEffect)
        viewLifecycleOwner.observe(viewModel.loading, ::updateLoading)

        val purchaseId = navArgs.purchaseId
        val transactionId = navArgs.transactionId
        // The fetch runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed and launched again each time the view is recreated.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.fetchTopUpStatus(purchaseId = purchaseId, transactionId = transactionId) }
    }

    override fun onDestroyView() = super.onDestroyView()

    private fun updateEffect(effect: Effect) {
        // An effect that is not a TopUpStatusEffect casts to null and falls to the empty else
        // branch, so it is ignored.
        when (effect as? TopUpStatusEffect) {
            is PurchaseStatus.Success -> {
                // Reads the transaction id from the success effect; the empty-string fallback
                // applies only if this cast fails.
                val transId = (effect as? PurchaseStatus.Success)?.transactionId ?: ""
                requireView().findViewById<MidatiaProgressStepView>(R.id.progressStepView)
                    .nextPosition()
                navigateTo(
                    TopUpStatusFragmentDirections.toTopUpConfirmation(
                        topUpType = navArgs.topUpType,
                        transactionId = transId,
                        topUpPaymentArgs = navArgs.topUpPaymentArgs,
                        previousDestination = ReceiptPreviousDestination.PurchaseFlow.destination
                    )
                )
            }

            is PurchaseStatus.Error, is PurchaseStatus.Failure -> {
                // Every handled outcome advances the progress step once before navigating away.
                requireView().findViewById<MidatiaProgressStepView>(R.id.progressStepView)
                    .nextPosition()
                navigateTo(
                    ActionOnlyNavDirections(R.id.to_top_up_confirmation_failure)
                )
            }

            is PurchaseStatus.Unknown, is TopUpStatusEffect.Error.Generic, is PurchaseStatus.Pending -> {
                // An unknown result or a generic error is sent to the pending screen rather than
                // the failure screen, so only a definite error or failure shows failure.
                goToPending()
            }

            else -> {}
        }
    }


    /**
     * Unlike the success path, the pending screen gets no transaction id, only the payment args
     * and the top-up type.
     */
    private fun goToPending() {
        requireView().findViewById<MidatiaProgressStepView>(R.id.progressStepView).nextPosition()

        navigateTo(
            TopUpStatusFragmentDirections.toTopUpConfirmationPending(
                topUpPaymentArgs = navArgs.topUpPaymentArgs, topUpType = navArgs.topUpType
            )
        )

    }

    /**
     * Only DefaultLoading changes the view; any other Loading kind is ignored.
     */
    private fun updateLoading(loading: Loading) {
        when (loading) {
            is DefaultLoading -> requireView().findViewById<MidatiaProgressView>(R.id.progressBar)
                .apply {
                    // Show makes the bar visible, and Hide uses GONE so the bar also gives up its
                    // layout space.
                    visibility = when (loading) {
                        is DefaultLoading.Show -> View.VISIBLE
                        is DefaultLoading.Hide -> View.GONE
                    }
                }

            else -> {}
        }
    }

}
