/*
 * Copies the auto top-up switch's checked state into the fragment's review arguments each time the
 * user flips it.
 */
package com.midatia.international.feature.topup.review

import android.widget.CompoundButton

class AutoTopUpCheckedChangeListener(
    private val fragment: TopUpReviewFragment
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        fragment.topUpReviewArgs.isAutoTopUpPayment = checked
    }
}
