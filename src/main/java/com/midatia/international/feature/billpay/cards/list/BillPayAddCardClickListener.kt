/*
 * Forwards a tap on the add-card view to the adapter's add-card handler.
 */
package com.midatia.international.feature.billpay.cards.list

import android.view.View

internal class BillPayAddCardClickListener(private val adapter: BillPayAddCardAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.onAddCardClicked()
    }
}
