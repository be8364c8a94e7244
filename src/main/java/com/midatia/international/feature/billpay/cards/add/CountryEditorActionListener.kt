package com.midatia.international.feature.billpay.cards.add

import android.view.KeyEvent
import android.widget.AutoCompleteTextView
import android.widget.TextView
import com.digicelgroup.topup.R

/**
 * event that shows the country drop down on an editor action
 */
class CountryEditorActionListener(private val fragment: AddBillPayCardFragment) : TextView.OnEditorActionListener{
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // requireView throws if the fragment has no view at the time of the action.
        fragment.requireView().findViewById<AutoCompleteTextView>(R.id.editTextCountry).showDropDown()
        // Returning false leaves the editor action unconsumed, so the default IME handling still
        // runs after the drop-down opens.
        return false
    }
}
