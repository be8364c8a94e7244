/*
 * Holds one card so that a tap on its edit control passes that card to the adapter's edit handler.
 */
package com.midatia.international.feature.billpay.cards.list

import android.view.View
import com.midatia.international.library.data.model.CardItem

internal class BillPayCardsEditClickListener(
    private val adapter: BillPayCardsAdapter,
    private val card: CardItem
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.onEditCardClicked(card)
    }
}
