/*
 * Toggles a favourite: a click asks the fragment's view model to set the inverse of the flag
 * captured at construction, so clicking the same listener twice sends the same request.
 */
package com.midatia.international.feature.topup.favourite

import android.view.View
import com.midatia.international.library.data.model.FavouriteTransaction

internal class FavouriteTopUpFavouriteClickListener(
    private val fragment: FavouriteTopUpFragment,
    private val transaction: FavouriteTransaction,
    private val favourited: Boolean
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.viewModel.processAction(
            FavouriteTopUpAction.TransactionFavouritesStateChange(
                transaction, !favourited
            )
        )
    }
}
