/*
 * Shows CardItem entries as card rows, and ListAdapter uses CardItem.diffUtil to work out row
 * changes when a new list is submitted. Each bind fills the card view from its item and shows the
 * main label only for the selected card. A tap on the delete label goes to onEditCardClicked. A
 * tap on the card goes to a BillPayCardsSelectClickListener built from the holder and the item.
 */
package com.midatia.international.feature.billpay.cards.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.midatia.international.library.data.model.CardItem
import com.midatia.international.library.ui_components.component.MidatiaCard
import com.digicelgroup.topup.R
import kotlinx.android.extensions.LayoutContainer

internal class BillPayCardsAdapter(
    val onCardSelected: (card: CardItem) -> Unit,
    val onEditCardClicked: (card: CardItem) -> Unit
) : ListAdapter<CardItem, RecyclerView.ViewHolder>(CardItem.diffUtil) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CardsViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_card,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CardsViewHolder
        val card = getItem(position)
        holder.containerView.findViewById<MidatiaCard>(R.id.midatiaCard).updateDetails(card)
        holder.containerView.findViewById<TextView>(R.id.textViewMainLabel).apply {
            // Visibility is set both ways on every bind, so a recycled row never keeps a stale
            // main label from an earlier card.
            isVisible = card.isSelected
        }
        holder.containerView.findViewById<TextView>(R.id.textViewDeleteLabel).setOnClickListener {
            onEditCardClicked(card)
        }
        // A new listener is made per bind and captures the current item, so a reused holder
        // reports the card it now shows.
        holder.containerView.findViewById<MidatiaCard>(R.id.midatiaCard)
            .setOnClickListener(BillPayCardsSelectClickListener(holder, card))
    }

    inner class CardsViewHolder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Gives code that holds only the view holder a way to reach the adapter that owns it.
         */
        val adapter: BillPayCardsAdapter get() = this@BillPayCardsAdapter
    }
}
