/*
 * Supplies a RecyclerView adapter with exactly one row, an inflated add-card button, whose taps go
 * to the onAddCardClicked callback given by the caller.
 */
package com.midatia.international.feature.billpay.cards.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.digicelgroup.topup.R
import kotlinx.android.extensions.LayoutContainer

internal class BillPayAddCardAdapter(
    val onAddCardClicked: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AddCardViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.add_card_button,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        // Fixed at one, so the list shows a single button row whatever other data the screen
        // holds.
        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns AddCardViewHolder; any other
        // holder type would throw ClassCastException.
        holder as AddCardViewHolder
        // Setting the listener on each bind replaces the previous one, so rebinding never stacks
        // callbacks.
        holder.containerView.findViewById<AppCompatButton>(R.id.buttonAddCard).setOnClickListener {
            onAddCardClicked()
        }
    }

    inner class AddCardViewHolder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer
}
