package com.midatia.international.feature.billpay.flow.payment_method.add_card

import android.view.KeyEvent
import android.widget.AutoCompleteTextView
import android.widget.TextView
import com.digicelgroup.topup.R

/**
 * OnEditorActionListener that opens the country drop down of the BillPayAddCardFragment.
 *
 * @property fragment fragment that holds the country field.
 * */
class BillPayAddCardFragmentOnEditorActionListener(private val fragment: BillPayAddCardFragment) :
    TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // requireView throws if the fragment has no view, so this must only fire while the view
        // exists.
        fragment.requireView().findViewById<AutoCompleteTextView>(R.id.editTextCountry).showDropDown()
        // Returning false leaves the action unconsumed, so default editor handling still runs.
        return false
    }
}
