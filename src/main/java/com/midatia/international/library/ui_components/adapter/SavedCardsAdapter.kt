/*
 * Lists saved payment cards in a RecyclerView and lets one of them be selected at a time. Binding
 * pushes each CardItem into the row's MidatiaCard. A tap rewrites the isSelected flags across
 * currentList and redraws every row.
 */
package com.midatia.international.library.ui_components.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.midatia.international.library.data.model.CardItem
import com.midatia.international.library.ui_components.component.MidatiaCard
import com.digicelgroup.topup.R

class SavedCardsAdapter(
    val hideCardHolder: Boolean = false
) : ListAdapter<CardItem, RecyclerView.ViewHolder>(CardItem.diffUtil) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CardsViewHolder
        val item = getItem(position)
        viewHolder.containerView.findViewById<MidatiaCard>(R.id.midatiaCard).updateDetails(item)
        viewHolder.containerView.findViewById<MidatiaCard>(R.id.midatiaCard).setOnClickListener {
            // The position is read at tap time, so it reflects where the row sits now. For
            // example, tapping the third row leaves only index 2 selected and clears the flag on
            // every other item.
            currentList.forEachIndexed { i, it -> it.isSelected = viewHolder.absoluteAdapterPosition == i }
            // The items are changed in place rather than through a newly submitted list, so
            // nothing else tells the RecyclerView to redraw.
            notifyDataSetChanged()
        }

        // Hides both cardholder labels when the adapter was built with hideCardHolder set to true.
        if (hideCardHolder) {
            viewHolder.containerView.findViewById<MidatiaCard>(R.id.midatiaCard).apply {
                findViewById<TextView>(R.id.textViewCardholder).apply {
                    visibility = View.GONE
                }
                findViewById<TextView>(R.id.textViewCardholderName).apply {
                    visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_payment_method_card, parent, false)
        return CardsViewHolder(itemView)
    }

    inner class CardsViewHolder(val containerView: View) :
        RecyclerView.ViewHolder(containerView)
}
