/*
 * Handles the Next button on the payment method screen by acting on whichever pager page is
 * showing. On the saved-cards page it looks for the selected card and sends it as a fragment
 * result under the saved-cards request key, or shows an alert when none is selected. The add-card
 * page is asked for its data, and any other page shows a generic error.
 */
package com.midatia.international.feature.billpay.flow.payment_method

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.viewpager2.widget.ViewPager2
import com.midatia.international.feature.billpay.flow.payment_method.add_card.BillPayAddCardFragment
import com.midatia.international.feature.billpay.flow.payment_method.saved_cards.BillSavedCardsFragment
import com.midatia.international.library.core.util.BundleKeys
import com.midatia.international.library.ui_components.showAlertError
import com.digicelgroup.topup.R

internal class BillPaymentNextClickListener(
    private val fragment: BillPaymentMethodFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        val currentPosition = fragment.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem
        // The pager position is used as an index into the child fragment list, so this relies on
        // that list holding the pages in pager order; an index past its end throws.
        when (val page = fragment.childFragmentManager.fragments[currentPosition]) {
            is BillSavedCardsFragment -> {
                // find returns the first item marked selected, so if several were marked, only the
                // first is sent.
                val card = page.billSavedCardsAdapter.currentList.find { it.isSelected }

                if (card == null) {
                    page.showAlertError(R.string.label_please_select_card)
                } else {
                    page.setFragmentResult(
                        BillSavedCardsFragment.REQUEST_KEY,
                        bundleOf(BundleKeys.CARD_ITEM.toString() to card)
                    )
                }
            }

            is BillPayAddCardFragment -> page.onRequestData()
            else -> fragment.showAlertError(R.string.label_something_went_wrong)
        }
    }
}
