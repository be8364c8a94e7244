package com.midatia.international.feature.topup.choose.top_up

import android.view.View

import com.midatia.international.feature.topup.review.AutoTopUpInterval
import com.digicelgroup.topup.R

/**
 * Keeps the four interval items mutually exclusive. Clicking the selected 7-day item again clears
 * it, and the listener then receives null instead of Interval7.
 */
internal class AutoTopUp7DaysClickListener(private val fragment: TopUpFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // Toggle the selection of the clicked view
        v.isSelected = !v.isSelected

        // Deselect the other values
        fragment.requireView().findViewById<AutoTopUpItem>(R.id.autoTopUp30Days).isSelected = false
        fragment.requireView().findViewById<AutoTopUpItem>(R.id.autoTopUp60Days).isSelected = false
        fragment.requireView().findViewById<AutoTopUpItem>(R.id.autoTopUp90Days).isSelected = false

        // Update the listener with the selected state
        fragment.listener?.autoTopUpSelected(if (v.isSelected) AutoTopUpInterval.Interval7 else null)

    }
}
