package com.midatia.international.feature.billpay.cards.add

import android.view.View
import android.widget.AdapterView
import com.midatia.international.library.ui_components.focusAndShowKeyboard
import com.digicelgroup.topup.R
import com.google.android.material.textfield.TextInputEditText

/**
 * event that moves focus to the zip field and shows the keyboard when an item has been selected
 */
class ZipItemClickListener(private val fragment: AddBillPayCardFragment) : AdapterView.OnItemClickListener{
    /**
     * Position and id are ignored, so any selected item moves focus to the zip field.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val editTextZip = fragment.requireView().findViewById<TextInputEditText>(R.id.editTextZip)
        editTextZip.focusAndShowKeyboard()
    }
}
