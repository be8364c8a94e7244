/*
 * Turns a click on a stored favourite into navigation to the top-up plan chooser, prefilled with
 * that favourite's country, number, product and top-up type. The transaction is fixed at
 * construction, so a listener always replays the same favourite.
 */
package com.midatia.international.feature.topup.favourite

import android.view.View
import com.midatia.international.library.data.model.FavouriteTransaction
import com.midatia.international.library.data.model.TransactionType
import com.midatia.international.library.navigation.NavigationAction
import com.midatia.international.library.navigation.navigateTo

internal class FavouriteTopUpBuyClickListener(
    private val fragment: FavouriteTopUpFragment,
    private val transaction: FavouriteTransaction
) : View.OnClickListener {

    override fun onClick(view: View) {
        val msisdn = transaction.msisdn
        // The type is always the top-up value and is not read from the transaction.
        val type = TransactionType.TopUp.type
        val topUpType = transaction.topUpType
        val countryCode = transaction.countryCode
        val productId = transaction.productId
        // The screen goes on the back stack so back returns
        // to this favourite.
        fragment.navigateTo(
            NavigationAction.TopUpChoosePlan(
                countryCode = countryCode,
                phoneNumber = msisdn,
                type = type,
                productId = productId,
                topupType = topUpType
            )
        )
    }

}
