/*
 * Marks the tapped card as the only selected one, redraws the list, then reports that card to the
 * adapter.
 */
package com.midatia.international.feature.billpay.cards.list

import android.view.View
import com.midatia.international.library.data.model.CardItem

internal class BillPayCardsSelectClickListener(
    private val holder: BillPayCardsAdapter.CardsViewHolder,
    private val card: CardItem
) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.adapter.currentList.apply {
            // The layout position is one past the list index, so position 1 selects index 0.
            forEachIndexed { index, item -> item.isSelected = index == (holder.layoutPosition - 1) }
        }
        holder.adapter.notifyDataSetChanged()
        holder.adapter.onCardSelected(card)
    }
}
