package com.midatia.international.feature.billpay.cards.add

import android.view.View

/**
 * event that validates the entered card data on click
 */
class ValidateClickListener(private val fragment: AddBillPayCardFragment) : View.OnClickListener{
    /**
     * The clicked view is ignored, so every view using this listener triggers validation.
     */
    override fun onClick(v: View?) {
        fragment.validateData()
    }
}
