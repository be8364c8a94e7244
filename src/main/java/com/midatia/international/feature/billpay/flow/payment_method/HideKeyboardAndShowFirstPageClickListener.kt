/*
 * On click, hides the keyboard through the clicked view, then moves the fragment's pager back to
 * its first page, index zero, using the default smooth scroll.
 */
package com.midatia.international.feature.billpay.flow.payment_method

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.midatia.international.library.ui_components.hideKeyboard
import com.digicelgroup.topup.R

internal class HideKeyboardAndShowFirstPageClickListener(
    private val fragment: BillPaymentMethodFragment
): View.OnClickListener{

    override fun onClick(view: View) {
        view.hideKeyboard()
        fragment.requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(0)
    }
}
