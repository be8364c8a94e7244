/*
 * Each click calls the fragment's retry with the fixed transaction given at construction, whatever
 * view was tapped.
 */
package com.midatia.international.feature.topup.receipt

import android.view.View
import com.midatia.international.library.data.model.TransactionItem

internal class RetryClickListener3(
    private val fragment: TopUpReceiptFragment,
    private val item: TransactionItem,
) : View.OnClickListener {
    override fun onClick(view: View) = fragment.retry(item)
}
