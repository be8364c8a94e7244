/*
 * Handles a pick from the biller list. It reports the chosen biller to the fragment's view model,
 * unlocks the input fields, and then moves focus and the keyboard to the account number field.
 */
package com.midatia.international.feature.billpay.flow.add_bill

import android.view.View
import android.widget.AdapterView

import com.midatia.international.library.ui_components.focusAndShowKeyboard
import com.digicelgroup.topup.R
import com.google.android.material.textfield.TextInputLayout

class BillerItemClickListener(
    private val fragment: AddBillFragment,
    private val billers: List<BillerListItem>
) : AdapterView.OnItemClickListener {

    override fun onItemClick(
        adapterView: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // position indexes billers directly, so this list must be in the same order as the
        // dropdown adapter.
        fragment.viewModel.processAction(AddBillAction.BillerItemSelected(billers[position]))
        fragment.enableInputFields(true)

        val textInputLayout = fragment.requireView().findViewById<TextInputLayout>(R.id.textInputAccountNumber)
        textInputLayout.focusAndShowKeyboard()
    }
}
