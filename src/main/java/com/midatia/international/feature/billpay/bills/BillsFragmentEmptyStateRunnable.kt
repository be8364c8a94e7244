/*
 * Runnable that shows the empty-bills text when the given list is empty and hides it (GONE)
 * otherwise.
 */
package com.midatia.international.feature.billpay.bills

import android.view.View
import com.digicelgroup.topup.R
import com.google.android.material.textview.MaterialTextView

internal class BillsFragmentEmptyStateRunnable(private val fragment: BillsFragment, private val billItems: List<BillItem>): Runnable {
    override fun run() {
        // requireView throws if the fragment has no view, so run this only while that view exists.
        fragment.requireView().findViewById<MaterialTextView>(R.id.textViewEmptyBills).run {
            visibility = when(billItems.isEmpty()) {
                true -> View.VISIBLE
                false -> View.GONE
            }
        }
    }
}
