/*
 * Shows transactions in a RecyclerView, diffing list updates with TransactionItem.diffUtil and
 * binding each row through TransactionViewHolder. Tapping a row passes its item to onClick.
 */
package com.midatia.international.library.ui_components.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.midatia.international.library.data.model.TransactionItem
import com.digicelgroup.topup.R

class RecentTransactionsAdapter(
    val onClick: (TransactionItem) -> Unit
) : ListAdapter<TransactionItem, RecyclerView.ViewHolder>(TransactionItem.diffUtil) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder builds only TransactionViewHolder, whatever
        // the viewType.
        val viewHolder = holder as TransactionViewHolder
        val transaction = getItem(position)
        viewHolder.bind(transaction)
        // The listener is set again on each bind, so a recycled row reports its current item
        // rather than the one it showed before.
        viewHolder.containerView.setOnClickListener {
            onClick(transaction)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_transaction, parent, false)
        return TransactionViewHolder(itemView)
    }
}
