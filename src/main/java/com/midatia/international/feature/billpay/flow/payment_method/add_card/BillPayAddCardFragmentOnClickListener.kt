package com.midatia.international.feature.billpay.flow.payment_method.add_card

import android.view.View

/**
 * OnClickListener that asks the BillPayAddCardFragment to fetch its data again.
 *
 * @property fragment fragment whose data is fetched on click
 * */
class BillPayAddCardFragmentOnClickListener(private val fragment: BillPayAddCardFragment) :
    View.OnClickListener {

    override fun onClick(v: View) {
        // Runs on every click, so each tap requests the data again.
        fragment.fetchData()
    }
}
