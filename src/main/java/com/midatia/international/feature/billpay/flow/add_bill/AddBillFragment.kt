/*
 * Builds the screen where a user picks a bill-pay country and biller, types an account number and
 * nickname, and submits them to AddBillViewModel. onViewCreated sets the heading and button label
 * from the navigation argument, then observes three view-model streams: state (country and biller
 * lists, or fetch failures), effect (one-off errors, biller loading toggles and navigation) and
 * loading (button versus progress indicator). User input goes back to the view model only through
 * processAction. onActionButtonClicked checks the three fields in a fixed order before sending the
 * submission. Views are looked up by id each time they are used rather than kept in fields.
 */
package com.midatia.international.feature.billpay.flow.add_bill

import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import coil.load
import com.midatia.international.feature.user.observe
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.data.model.bill_pay.BillPayCountry
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.ui_components.component.MidatiaProgressRetry
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import com.midatia.international.library.ui_components.extension.*
import com.midatia.international.library.ui_components.focusAndShowKeyboard
import com.midatia.international.library.ui_components.hideKeyboard
import com.midatia.international.library.ui_components.onDoneClicked
import com.midatia.international.library.ui_components.showAlertError
import com.digicelgroup.topup.R
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView

/**
 * Hilt_AddBillFragment receives the layout id, so the view exists before onViewCreated runs its
 * findViewById calls.
 */
class AddBillFragment :
    Hilt_AddBillFragment(R.layout.fragment_add_bill) {

    /**
     * previousDestination chooses the labels and Init action, and it is passed back unchanged with
     * the submission.
     */
    private val args by navArgs<AddBillFragmentArgs>()

    val viewModel by viewModels<AddBillViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<MidatiaToolbar>(R.id.toolbar).apply {
            setupWithNavController(findNavController())
            setTitle(R.string.label_bill_pay)
        }
        // Starts hidden, and only the Home branch makes the saved-information note visible.
        var infoWillBeSavedVisibility = View.GONE
        // Each of the two destinations sends its own Init action and sets a different heading and
        // button label, and exhaust() keeps the when covering every case.
        when (args.previousDestination) {
            AddBillPreviousDestination.Home -> {
                viewModel.processAction(AddBillAction.Init.FromHome)
                view.findViewById<MaterialTextView>(R.id.textViewBillingInformation)
                    .text = getString(R.string.label_make_payment)
                setupActionButton(R.string.label_continue)
                infoWillBeSavedVisibility = View.VISIBLE
            }
            AddBillPreviousDestination.Bills -> {
                viewModel.processAction(AddBillAction.Init.FromBills)
                view.findViewById<MaterialTextView>(R.id.textViewBillingInformation)
                    .text = getString(R.string.label_add_billing_information)
                setupActionButton(R.string.label_add_bill)
            }
        }.exhaust()
        view.findViewById<TextView>(R.id.textViewInfoWillBeSaved)
            .visibility = infoWillBeSavedVisibility

        view.findViewById<TextInputLayout>(R.id.textInputBiller).clearErrorOnTextChange()
        view.findViewById<TextInputLayout>(R.id.textInputAccountNumber).clearErrorOnTextChange()
        view.findViewById<TextInputLayout>(R.id.textInputNickName).apply {
            clearErrorOnTextChange()
            // Pressing done on the nickname keyboard runs the same checks as tapping the button.
            editText?.onDoneClicked {
                onActionButtonClicked()
            }
        }
        view.findViewById<View>(R.id.materialCardView)
            .setBackgroundResource(R.drawable.gradient_border_button_default)
        // Only CountriesAndBillers rebuilds the form; apply returns the non-null state, so the
        // elvis branch runs only for other state types.
        viewLifecycleOwner.observe(viewModel.state) { state ->
            (state as? AddBillState.CountriesAndBillers)?.apply {
                // The adapter lists displayName in the same order as countries, so a popup
                // position indexes countries directly.
                val countriesArrayAdapter = ArrayAdapter(
                    requireContext(),
                    R.layout.list_item_country,
                    countries.map(BillPayCountry::displayName).toTypedArray()
                )
                // A new popup and listeners are built on every emission, and each replaces the
                // ones set by the previous state.
                val listPopupWindow = ListPopupWindow(
                    requireContext(),
                    null,
                    androidx.appcompat.R.attr.listPopupWindowStyle,
                    0
                )
                listPopupWindow.setAdapter(countriesArrayAdapter)
                listPopupWindow.anchorView =
                    requireView().findViewById<LinearLayout>(R.id.countryContainer)
                listPopupWindow.width =
                    resources.getDimensionPixelSize(R.dimen.country_popup_width)
                listPopupWindow.setOnItemClickListener { _, _, position, _ ->
                    viewModel.processAction(
                        AddBillAction.CountryItemSelected(countries[position])
                    )
                    listPopupWindow.dismiss()
                }
                // Coil shows the generic country icon while the flag loads and when loading fails.
                requireView().findViewById<ImageView>(R.id.imageViewCountry).load(
                    selectedCountry.flagIconUrl
                ) {
                    crossfade(true)
                    error(R.drawable.ic_country)
                    placeholder(R.drawable.ic_country)
                }
                requireView().findViewById<LinearLayout>(R.id.countryContainer)
                    .setOnClickListener {
                        listPopupWindow.show()
                        // The check mark is set after show(), because the popup's listView is
                        // reached through ?.let and is null when the popup is not showing.
                        val selectedCountryIndex = countries.indexOfFirst { country ->
                            country == selectedCountry
                        }
                        listPopupWindow.listView?.let { listViewCountry ->
                            listViewCountry.choiceMode = AbsListView.CHOICE_MODE_SINGLE
                            listViewCountry.setItemChecked(selectedCountryIndex, true)
                        }
                    }
                // With zero or one country there is nothing to choose, so the arrow is hidden and
                // the container stops taking taps; with one country, for example, the popup never
                // opens.
                if (countries.size < 2) {
                    requireView().findViewById<ImageView>(R.id.imageViewCountryDropDown)
                        .setGone()
                    requireView().findViewById<LinearLayout>(R.id.countryContainer)
                        .isClickable = false
                }

                // Billers have arrived, so the spinner is removed and the biller field is enabled
                // again.
                hideBillersLoading()

                // Each row's text goes into the view with id textInputBiller inside
                // list_item_biller.
                val billersArrayAdapter = ArrayAdapter(
                    requireContext(),
                    R.layout.list_item_biller,
                    R.id.textInputBiller,
                    billers.map(BillerListItem::name).toTypedArray()
                )
                val autoCompleteTextViewBiller = requireView()
                    .findViewById<AutoCompleteTextView>(R.id.editTextBiller).apply {
                        // Overwrites any earlier biller error on each emission, before the
                        // empty-list check below may set one again.
                        requireView().findViewById<TextInputLayout>(R.id.textInputBiller)
                            .error = ""
                        setAdapter(billersArrayAdapter)
                    }
                // When shouldClearBillerSelection is true, the field is emptied and the account
                // and nickname fields are disabled. Otherwise the biller name is shown, the
                // account number takes focus and both fields are enabled.
                selectedBiller?.let { biller ->
                    if (shouldClearBillerSelection) {
                        // Passing false as the filter argument sets the text without opening the
                        // suggestion dropdown.
                        autoCompleteTextViewBiller.setText(
                            "",
                            false
                        )
                        autoCompleteTextViewBiller.clearListSelection()
                    } else {
                        autoCompleteTextViewBiller.setText(
                            biller.name,
                            false
                        )
                        requireView().findViewById<TextInputLayout>(R.id.textInputAccountNumber)
                            .focusAndShowKeyboard()
                    }

                    enableInputFields(enable = !shouldClearBillerSelection)
                    requireView().findViewById<TextInputLayout>(R.id.textInputAccountNumber)
                        .apply {
                            // The hint uses the mask up to its first "|". A mask "AB-123|XY" gives
                            // "AB-123", and a mask with no "|" is used whole. There is no hint
                            // when the mask is null or the selection is being cleared.
                            helperText = if (
                                biller.mask == null || shouldClearBillerSelection
                            ) {
                                null
                            } else {
                                getString(
                                    R.string.label_eg,
                                    biller.mask.substringBefore("|")
                                )
                            }
                        }
                }
                // Typing filters the adapter, so positions can differ from billers. The name is
                // read back from the adapter and matched by name, and with duplicate names the
                // first match wins.
                autoCompleteTextViewBiller.setOnItemClickListener { _, _, position, _ ->
                    val billerName = billersArrayAdapter.getItem(position)
                    billers.firstOrNull { it.name == billerName }?.let { biller ->
                        viewModel.processAction(
                            AddBillAction.BillerItemSelected(biller)
                        )
                    }
                }
                // An empty biller list is shown as an error on the biller field instead of an
                // empty dropdown.
                if (billers.isEmpty()) {
                    autoCompleteTextViewBiller.resources.getString(R.string.label_no_billers_available)
                        .let { message ->
                            requireView().findViewById<TextInputLayout>(R.id.textInputBiller)
                                .error =
                                message
                        }
                }
                // The action button only appears once country and biller data is on screen.
                requireView().findViewById<AppCompatButton>(R.id.buttonNextAction).setVisible()
            } ?: when (state) {
                // Either fetch failure hides the button and offers retry. Retry always sends
                // LoadCountries, even after BillersFetchFailed, then hides the retry control.
                AddBillState.Error.BillersFetchFailed,
                AddBillState.Error.CountriesFetchFailed -> {
                    requireView().findViewById<AppCompatButton>(R.id.buttonNextAction).setGone()
                    requireView().findViewById<AppCompatButton>(R.id.buttonNextAction).setGone()
                    requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry)
                        .showRetry()
                    requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry)
                        .setOnRetryClickListener {
                            viewModel.processAction(AddBillAction.LoadCountries)
                            requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry)
                                .hideRetry()
                        }
                }
                else -> Unit
            }.exhaust()
        }
        // Error effects are handled first. The elvis branch handles every other effect, and its
        // Error case is a no-op that only keeps the when exhaustive.
        viewLifecycleOwner.observe(viewModel.effect) { effect ->
            (effect as? AddBillEffect)?.apply {
                (this as? AddBillEffect.Error)?.apply {
                    when (this) {
                        is AddBillEffect.Error.Api -> {
                            showAlertError(message = message)
                        }
                        is AddBillEffect.Error.BillerRequired -> {
                            requireView().findViewById<TextInputLayout>(R.id.textInputBiller)
                                .error = getString(R.string.label_please_select_biller)
                        }
                    }.exhaust()
                } ?: when (this) {
                    // While billers load, the biller field is disabled and its dropdown icon
                    // removed. hideBillersLoading undoes both.
                    AddBillEffect.Billers.ShowLoading -> {
                        requireView().findViewById<TextInputLayout>(R.id.textInputBiller)
                            .isEnabled = false
                        requireView().findViewById<TextInputLayout>(R.id.textInputBiller)
                            .endIconDrawable = null
                        requireView().findViewById<ProgressBar>(R.id.progressBarBillers)
                            .setVisible()
                    }
                    AddBillEffect.Billers.HideLoading -> {
                        hideBillersLoading()
                    }
                    is AddBillEffect.Navigation.GoToAmount -> {
                        // The chosen bill item is handed to the amount screen as a navigation
                        // argument.
                        navigateTo(AddBillFragmentDirections.toBillAmount(billItem = billItem))
                    }
                    AddBillEffect.Navigation.GoToBills -> {
                        // The navigation action is only an action id, with no arguments.
                        navigateTo(ActionOnlyNavDirections(R.id.to_check_bill))
                    }
                    is AddBillEffect.Error -> Unit
                }.exhaust()
            }
        }
        // The button and the progress indicator are shown one at a time, so a submission cannot be
        // tapped while loading is shown.
        viewLifecycleOwner.observe(viewModel.loading) { loading ->
            (loading as? DefaultLoading)?.apply {
                when (this) {
                    DefaultLoading.Hide -> {
                        requireView().findViewById<AppCompatButton>(R.id.buttonNextAction)
                            .setVisible()
                        requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry)
                            .hideLoading()
                    }
                    DefaultLoading.Show -> {
                        requireView().findViewById<AppCompatButton>(R.id.buttonNextAction)
                            .setGone()
                        requireView().findViewById<MidatiaProgressRetry>(R.id.progressRetry)
                            .showLoading()
                    }
                }.exhaust()
            }
        }
    }

    /**
     * Hides the keyboard, sets the label and routes taps to the shared validation.
     */
    private fun setupActionButton(labelResId: Int) {
        requireView().findViewById<AppCompatButton>(R.id.buttonNextAction).apply {
            hideKeyboard()
            text = resources.getString(labelResId)
            setOnClickListener {
                onActionButtonClicked()
            }
        }
    }

    /**
     * Fields are checked in order: biller, account number, nickname. Only the first empty field
     * gets an error, so with a biller chosen and both other fields empty, only the account number
     * is flagged and focused. The biller text is only checked for emptiness and is not part of the
     * submitted action.
     */
    fun onActionButtonClicked() {
        val biller = requireView().findViewById<TextInputLayout>(R.id.textInputBiller).text()
        val accountNumber =
            requireView().findViewById<TextInputLayout>(R.id.textInputAccountNumber).text()
        val nickName = requireView().findViewById<TextInputLayout>(R.id.textInputNickName).text()
        when {
            biller.isEmpty() -> {
                requireView().findViewById<TextInputLayout>(R.id.textInputBiller).apply {
                    error = getString(R.string.label_please_select_biller)
                }
            }
            accountNumber.isEmpty() -> {
                requireView().findViewById<TextInputLayout>(R.id.textInputAccountNumber)
                    .apply {
                        focusAndShowKeyboard()
                        error = getString(R.string.label_field_cannot_be_empty)
                    }
            }
            nickName.isEmpty() -> {
                requireView().findViewById<TextInputLayout>(R.id.textInputNickName).apply {
                    focusAndShowKeyboard()
                    error = getString(R.string.label_field_cannot_be_empty)
                }
            }
            else -> {
                // The keyboard is hidden before submitting so it does not stay open over the
                // loading indicator or the next screen.
                requireView().findViewById<TextInputLayout>(R.id.textInputNickName)
                    .hideKeyboard()
                viewModel.processAction(
                    AddBillAction.ActionButtonClicked(
                        accountNumber = accountNumber,
                        nickname = nickName,
                        previousDestination = args.previousDestination
                    )
                )
            }
        }
    }

    /**
     * Toggles the account number and nickname fields together and leaves the biller field as it
     * is.
     */
    fun enableInputFields(enable: Boolean) {
        requireView().findViewById<TextInputLayout>(R.id.textInputAccountNumber).isEnabled =
            enable
        requireView().findViewById<TextInputLayout>(R.id.textInputNickName).isEnabled = enable
    }

    /**
     * Shared by the state observer and the HideLoading effect. It removes the spinner, restores
     * the dropdown arrow and re-enables the biller field.
     */
    private fun hideBillersLoading() {
        requireView().findViewById<ProgressBar>(R.id.progressBarBillers).setGone()
        requireView().findViewById<TextInputLayout>(R.id.textInputBiller).apply {
            endIconDrawable = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_arrow_drop_down
            )
        }.isEnabled = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
