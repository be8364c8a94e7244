/*
 * Closes the payment fragment's hosting activity when any toolbar menu item is clicked, always
 * reporting the click handled.
 */
package com.midatia.international.feature.topup.payment

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar

internal class FinishActivityMenuListener(private val fragment: TopUpPaymentFragment) :
    Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean = fragment.activity?.finish().let { true }
}
