/*
 * Routes a pay click on a bill row to the adapter's onClickPay callback with that row's BillItem.
 */
package com.midatia.international.feature.billpay.bills

import android.view.View

internal class BillsAdapterViewHolderPayClickListener(private val adapter: BillsAdapter, private val item: BillItem): View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onClickPay.invoke(item)
    }
}
