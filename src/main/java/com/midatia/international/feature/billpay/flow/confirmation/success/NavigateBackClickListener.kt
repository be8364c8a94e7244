/*
 * Click handler that takes the user back from the receipt fragment through the shared navigation
 * helper.
 */
package com.midatia.international.feature.billpay.flow.confirmation.success

import android.view.View

import com.midatia.international.library.navigation.navigateBack

class NavigateBackClickListener(
    private val fragment: BillPayReceiptFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        navigateBack(fragment)
    }
}
