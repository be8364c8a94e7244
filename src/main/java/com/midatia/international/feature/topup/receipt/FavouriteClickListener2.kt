/*
 * Turns a click into a view-model action asking to invert one transaction's favourite flag.
 */
package com.midatia.international.feature.topup.receipt

import android.view.View
import com.midatia.international.library.data.model.TransactionItem

internal class FavouriteClickListener2(
    private val fragment: TopUpReceiptFragment,
    private val item: TransactionItem,
    private val isFavourite: Boolean,
) : View.OnClickListener {
    /**
     * The flag is fixed at construction, so repeated clicks on the same listener send the same
     * requested value.
     */
    override fun onClick(view: View): Unit = fragment.viewModel
        .processAction(TopUpReceiptAction.TransactionFavouritesStateChange(item, !isFavourite))
}
