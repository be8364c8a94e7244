/*
 * Routes a delete click on a bill row to the adapter's onClickDelete callback with that row's
 * BillItem.
 */
package com.midatia.international.feature.billpay.bills

import android.view.View

internal class BillsAdapterViewHolderDeleteClickListener(private val adapter: BillsAdapter, private val item: BillItem): View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onClickDelete.invoke(item)
    }
}
