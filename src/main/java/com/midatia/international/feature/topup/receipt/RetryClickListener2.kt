/*
 * Ties one transaction to a click, so each tap reruns the fragment's retry for that same item.
 */
package com.midatia.international.feature.topup.receipt

import android.view.View
import com.midatia.international.library.data.model.TransactionItem

internal class RetryClickListener2(
    private val fragment: TopUpReceiptFragment,
    private val item: TransactionItem,
) : View.OnClickListener {
    override fun onClick(view: View) = fragment.retry(item)
}
