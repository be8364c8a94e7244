/*
 * Shows a loading and retry bar while the view model fetches bills, then navigates away based on
 * the result. The view model's state, effect and loading streams drive the screen: a Bills state
 * opens the bill list, an AddBill state opens the add-bill flow marked as coming from Home, an Api
 * error reveals retry, and DefaultLoading toggles the spinner.
 */
package com.midatia.international.feature.billpay.bills.check

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController

import com.midatia.international.feature.billpay.flow.add_bill.AddBillPreviousDestination
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.core.base.Loading
import com.midatia.international.library.core.base.State
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.ui_components.component.MidatiaProgressRetry
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import com.digicelgroup.topup.R

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CheckForBillsFragment :
    Hilt_CheckForBillsFragment(R.layout.fragment_check_bill) {

    private val viewModel: CheckForBillsViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are bound to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        viewModel.state.observe(viewLifecycleOwner, ::updateState)
        viewModel.effect.observe(viewLifecycleOwner, ::updateEffect)
        viewModel.loading.observe(viewLifecycleOwner, ::updateLoading)

        requireView().findViewById<MidatiaToolbar>(R.id.toolbar).apply {
            setupWithNavController(findNavController())
            setTitle(R.string.label_bill_pay)
            setIcon(R.drawable.ic_bill_pay_small)
        }

        requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetryBar).apply {
            setOnRetryClickListener {
                // A retry tap goes through the same path as the first fetch.
                getBills()
            }
        }

        // Runs each time the view is created, so coming back to this screen fetches again.
        getBills()
    }

    fun getBills() {
        // Hides any earlier retry button before the new request; an Api error effect shows it
        // again.
        requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetryBar).hideRetry()
        viewModel.getBills()
    }

    private fun updateState(state: State) {
        // States that are not CheckForBillsState are ignored; both of its subclasses lead away
        // from this screen through navigateTo.
        when (state) {
            is CheckForBillsState -> {
                navigateTo(
                    when (state) {
                        is CheckForBillsState.Bills -> CheckForBillsFragmentDirections.toBill(state.billItems)
                        is CheckForBillsState.AddBill -> CheckForBillsFragmentDirections.toAddBill(
                            AddBillPreviousDestination.Home
                        )
                    }
                )
            }
            else -> Unit
        }
    }

    private fun updateEffect(effect: Effect) {
        // Only the Api error is handled; any other effect does nothing.
        when (effect) {
            is CheckForBillsEffect.Error.Api -> requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetryBar).showRetry()
        }
    }

    private fun updateLoading(loading: Loading) {
        // Loading values other than DefaultLoading are ignored; Show and Hide map onto the
        // progress bar.
        when (loading) {
            is DefaultLoading -> {
                when (loading) {
                    DefaultLoading.Show -> requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetryBar).showLoading()
                    DefaultLoading.Hide -> requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetryBar).hideLoading()
                }
            }
        }
    }

}
