/*
 * Shows auto pay entries in a list and lets each one be deleted after confirmation. It observes
 * the state, loading and effect streams of AutoPayViewModel and answers them by sending actions
 * through processAction. The flow runs from countries to a new adapter, then FetchAutoPay, then
 * the list; a deletion runs FetchAutoPay again. The retry view shows loading, state errors and the
 * retry button.
 */
package com.midatia.international.feature.topup.auto_pay

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.core.base.Loading
import com.midatia.international.library.core.base.State
import com.midatia.international.feature.user.observe
import com.midatia.international.library.data.model.AutoPayItem
import com.midatia.international.library.ui_components.showAlertError
import com.digicelgroup.topup.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.android.synthetic.main.fragment_auto_pay.*

class AutoPayFragment : Hilt_AutoPayFragment(R.layout.fragment_auto_pay) {

    internal val viewModel by viewModels<AutoPayViewModel>()

    // Stays null until a TopUpCountries state builds it from the country list.
    private var autoPayAdapter: AutoPayAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar.setupWithNavController(findNavController())
        toolbar.setTitle(R.string.label_auto_top_up_and_auto_pay)
        // On a first view creation this attaches nothing, because the adapter is still null; a
        // recreated view gets the adapter kept in the field.
        recyclerViewAutoPays.adapter = autoPayAdapter
        viewLifecycleOwner.observe(viewModel.state, ::updateState)
        viewLifecycleOwner.observe(viewModel.loading, ::updateLoading)
        viewLifecycleOwner.observe(viewModel.effect, ::updateEffect)

        // Retry starts again from countries, because the auto pay list needs the adapter that
        // countries create.
        progressRetry.setOnRetryClickListener {
            progressRetry.hideRetry()
            viewModel.processAction(AutoPayAction.FetchCountries)
        }
    }

    private fun updateState(state: State) {
        if (state is AutoPayState) {
            // The trailing let makes the when an expression, so Kotlin demands a branch for every
            // AutoPayState subtype.
            when (state) {
                is AutoPayState.AutoPayDeleted ->  {
                    // After a deletion the whole list is fetched again rather than edited in
                    // place.
                    progressRetry.hideRetry()
                    viewModel.processAction(AutoPayAction.FetchAutoPay)
                }
                is AutoPayState.AutoPayFetched -> {
                    // A list that arrives before the adapter exists is dropped; the countries
                    // branch then fetches it again.
                    if (autoPayAdapter == null) {
                        viewModel.processAction(AutoPayAction.FetchCountries)
                    }
                    // Visibility is set in the submitList callback, so an empty list hides the
                    // RecyclerView.
                    autoPayAdapter?.submitList(state.autoPays) {
                        recyclerViewAutoPays.isVisible = state.autoPays.isNotEmpty()
                    }
                }
                is AutoPayState.Error.Generic -> {
                    val error = getString(state.errorRes)
                    // The retry button shown here sends FetchCountries through the listener set up
                    // in onViewCreated.
                    progressRetry.showRetry()
                    progressRetry.setErrorMessage(error)
                }
                is AutoPayState.TopUpCountries -> {
                    // The adapter exists only after countries arrive. An AutoPayFetched before
                    // then requests the countries again. Each tap asks for confirmation before
                    // deleting.
                    this.autoPayAdapter = AutoPayAdapter(state.countries) { autoPay: AutoPayItem ->
                        MaterialAlertDialogBuilder(requireContext()).apply {
                            // The dialog can only be closed by its confirm or cancel button.
                            setCancelable(false)
                            setTitle(R.string.label_remove_auto_pay)
                            setMessage(R.string.label_are_you_sure_you_want_to_remove_this_auto_pay)
                            setPositiveButton(R.string.label_confirm) { d, _ ->
                                viewModel.processAction(AutoPayAction.DeleteAutoPay(autoPay.id, autoPay.name))
                                d.dismiss()
                            }
                            setNegativeButton(R.string.label_cancel) { d, _ ->
                                d.dismiss()
                            }
                        }.show()
                    }

                    // The RecyclerView has to be pointed at the new instance, because assigning
                    // the field alone leaves the old adapter attached.
                    recyclerViewAutoPays.adapter = autoPayAdapter

                    progressRetry.hideRetry()
                    viewModel.processAction(AutoPayAction.FetchAutoPay)
                }
            }.let { }
        }
    }

    private fun updateLoading(loading: Loading) {
        // Loading values that are not DefaultLoading are ignored.
        if (loading is DefaultLoading) {
            when (loading) {
                is DefaultLoading.Hide -> progressRetry.hideLoading()
                is DefaultLoading.Show -> progressRetry.showLoading()
            }.let { }
        }
    }

    private fun updateEffect(effect: Effect) {
        // Error effects show an alert dialog, while state errors use the inline retry view.
        if (effect is AutoPayEffect.Error) {
            when (effect) {
                is AutoPayEffect.Error.Generic -> {
                    showAlertError(getString(effect.errorRes))
                }
            }.let { }
        }
    }
}
