/*
 * Handles a pick from the country popup. It reaches the biller field's adapter, sends the chosen
 * country to the fragment's view model as CountryItemSelected, and then closes the popup.
 */
package com.midatia.international.feature.billpay.flow.add_bill

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView

import androidx.appcompat.widget.ListPopupWindow

import com.midatia.international.library.data.model.bill_pay.BillPayCountry
import com.digicelgroup.topup.R

class CountryItemClickListener(
    private val fragment: AddBillFragment,
    private val countries: List<BillPayCountry>,
    private val window: ListPopupWindow
) : AdapterView.OnItemClickListener {

    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        val editTextBiller = fragment.requireView().findViewById<AutoCompleteTextView>(R.id.editTextBiller)
        // The biller field's adapter must be an ArrayAdapter, or this cast throws
        // ClassCastException; the String type argument is not checked at runtime.
        val billerAutoCompleteAdapter = editTextBiller.adapter as ArrayAdapter<String>
        billerAutoCompleteAdapter.addAll(listOf())

        // position indexes countries directly, so the list must match the popup adapter's order.
        fragment.viewModel.processAction(AddBillAction.CountryItemSelected(countries[position]))
        window.dismiss()
    }
}
