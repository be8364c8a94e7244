/*
 * Turns a click into a view-model action that flips one transaction's favourite state.
 */
package com.midatia.international.feature.topup.receipt

import android.view.View
import com.midatia.international.library.data.model.TransactionItem

internal class FavouriteClickListener(
    private val fragment: TopUpReceiptFragment,
    private val item: TransactionItem,
    private val isFavourite: Boolean,
) : View.OnClickListener {
    /**
     * Sends the opposite of the flag fixed at construction, so a listener kept after a change
     * repeats the same request.
     */
    override fun onClick(view: View): Unit = fragment.viewModel
        .processAction(TopUpReceiptAction.TransactionFavouritesStateChange(item, !isFavourite))
}
