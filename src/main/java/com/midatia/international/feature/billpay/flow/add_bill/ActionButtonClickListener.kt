/*
 * Forwards any click to the fragment's onActionButtonClicked, ignoring which view was clicked.
 */
package com.midatia.international.feature.billpay.flow.add_bill

import android.view.View

class ActionButtonClickListener(
    private val fragment: AddBillFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.onActionButtonClicked()
    }
}
