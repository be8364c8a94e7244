/*
 * Handles toolbar menu clicks on the payment method screen by closing the host activity, whichever
 * item was tapped.
 */
package com.midatia.international.feature.topup.payment_methods

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar

internal class TopUpPaymentMethodFragmentMenuItemClickListener(
    private val fragment: TopUpPaymentMethodFragment
) : Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        fragment.activity?.finish()

        return true
    }

}
