/*
 * On click, moves the fragment's pager to page index one, using ViewPager2's default smooth
 * scroll.
 */
package com.midatia.international.feature.billpay.flow.payment_method

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.digicelgroup.topup.R

internal class ShowAddCardPageClickListener(
    private val fragment: BillPaymentMethodFragment
): View.OnClickListener {

    override fun onClick(view: View) {
        fragment.requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(1)
    }
}
