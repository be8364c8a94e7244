/*
 * Calls the receipt fragment's retry with the transaction captured at construction whenever the
 * view is clicked; the clicked view is ignored.
 */
package com.midatia.international.feature.topup.receipt

import android.view.View
import com.midatia.international.library.data.model.TransactionItem

internal class RetryClickListener(
    private val fragment: TopUpReceiptFragment,
    private val item: TransactionItem,
) : View.OnClickListener {
    override fun onClick(view: View) = fragment.retry(item)
}
