/*
 * Shows the empty-list message when the captured auto pay list is empty and hides it otherwise. It
 * calls requireView, so it must run while the fragment's view exists.
 */
package com.midatia.international.feature.topup.auto_pay

import android.view.View
import android.widget.TextView
import com.midatia.international.library.data.model.AutoPayItem
import com.digicelgroup.topup.R

class AutoPayFragmentEmptyListRunnable(
    private val fragment: AutoPayFragment,
    private val autoPays: List<AutoPayItem>
) : Runnable {

    override fun run() {
        val textViewEmpty = fragment.requireView()
            .findViewById<TextView>(R.id.textViewEmptyAutoPayList)
        textViewEmpty.visibility = if (autoPays.isEmpty()) View.VISIBLE else View.GONE
    }
}
