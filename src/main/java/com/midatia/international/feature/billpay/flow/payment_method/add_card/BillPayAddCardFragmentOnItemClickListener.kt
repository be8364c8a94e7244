package com.midatia.international.feature.billpay.flow.payment_method.add_card

import android.view.View
import android.widget.AdapterView
import com.midatia.international.library.ui_components.focusAndShowKeyboard
import com.digicelgroup.topup.R
import com.google.android.material.textfield.TextInputEditText

/**
 * OnItemClickListener that moves the focus to the zip field of the BillPayAddCardFragment
 * once an item is picked.
 *
 * @property fragment fragment that holds the zip field.
 * */
class BillPayAddCardFragmentOnItemClickListener(private val fragment: BillPayAddCardFragment) :
    AdapterView.OnItemClickListener {

    override fun onItemClick(p0: AdapterView<*>?, p1: View?, position: Int, id: Long) {
                // Position and id are ignored: picking any item moves focus to the zip field.
                // requireView throws if the fragment's view is gone.
                fragment.requireView().findViewById<TextInputEditText>(R.id.editTextZip).focusAndShowKeyboard()
    }
}
