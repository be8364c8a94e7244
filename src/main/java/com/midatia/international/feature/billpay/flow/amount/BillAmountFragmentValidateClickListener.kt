/*
 * Forwards every click on the view it is attached to into the fragment's validateAmount call.
 */
package com.midatia.international.feature.billpay.flow.amount

import android.view.View

class BillAmountFragmentValidateClickListener(private val fragment: BillAmountFragment) :
    View.OnClickListener {

    override fun onClick(v: View) {
        fragment.validateAmount()
    }
}
