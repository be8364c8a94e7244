/*
 * Gives a ViewPager2 two pages for choosing how to pay, with saved cards at position 0 and adding
 * a card at position 1.
 */
package com.midatia.international.feature.billpay.flow.payment_method

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.midatia.international.feature.billpay.flow.payment_method.add_card.BillPayAddCardFragment
import com.midatia.international.feature.billpay.flow.payment_method.saved_cards.BillSavedCardsFragment

internal class BillPaymentMethodAdapter(
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            // Every position other than 0 gets the add-card page, so getItemCount and this when
            // must change together.
            0 -> BillSavedCardsFragment()
            else -> BillPayAddCardFragment()
        }
    }
}
