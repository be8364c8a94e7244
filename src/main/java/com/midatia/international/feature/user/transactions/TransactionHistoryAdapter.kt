/*
 * Binds a paged list of transaction-history rows into RecyclerView holders, choosing one of three
 * layouts from each item's typeItem. PagingDataAdapter compares items with
 * TransactionHistoryItem.diffUtil. getItemViewType, onCreateViewHolder and onBindViewHolder must
 * agree on the TYPE_ constants, which mirror those in TransactionHistoryItem.
 * TransactionViewHolder binds transaction rows itself, while favourite rows are filled in here
 * field by field. When read-contacts permission is granted, the favourite's receiver is looked up
 * in the device contacts. Row taps go to the two constructor callbacks.
 */
package com.midatia.international.feature.user.transactions

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.midatia.international.feature.user.checkReadContactsPermission
import com.midatia.international.library.core.extension.toBitmap
import com.midatia.international.feature.user.toInitials
import com.midatia.international.library.data.model.FavouriteTransaction
import com.midatia.international.library.data.model.TopUpProductType
import com.midatia.international.library.data.model.TransactionItem
import com.midatia.international.library.data.model.TransactionType
import com.midatia.international.library.data.util.ContactUtil
import com.midatia.international.feature.user.getFirstNameFormatted
import com.midatia.international.feature.user.getFullName
import com.midatia.international.feature.user.getLastNameFormatted
import com.midatia.international.library.ui_components.adapter.FavouriteTransactionViewHolder
import com.midatia.international.library.ui_components.adapter.TransactionViewHolder
import com.digicelgroup.topup.R

class TransactionHistoryAdapter(
    val onTransactionClick: (item: TransactionItem) -> Unit,
    val onFavouriteClick: (item: FavouriteTransaction) -> Unit,
) : PagingDataAdapter<TransactionHistoryItem, RecyclerView.ViewHolder>(TransactionHistoryItem.diffUtil) {

    override fun getItemViewType(position: Int): Int {
        // PagingDataAdapter gives null for a placeholder position whose page is not loaded yet,
        // and such positions are given TYPE_HEADER.
        return getItem(position)?.typeItem ?: TYPE_HEADER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> TransactionDateViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.transaction_date_header, parent, false
                )
            )
            TYPE_TRANSACTION -> TransactionViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.list_item_transaction, parent, false
                )
            )
            // Favourite rows reuse the transaction row layout, so every id looked up for
            // favourites in onBindViewHolder must exist in list_item_transaction.
            TYPE_FAVOURITE -> FavouriteTransactionViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.list_item_transaction, parent, false
                )
            )
            else -> {
                // Reached for any typeItem outside 0 to 2, for example a ListItem built with type
                // 5.
                throw IllegalArgumentException("View type is incorrect")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts below depend on onCreateViewHolder having built the matching holder class for
        // this same type.
        when (getItemViewType(position)) {
            TYPE_HEADER -> {
                // Header rows only pass the casts, and nothing on the holder is set.
                holder as TransactionDateViewHolder
                getItem(position) as TransactionHistoryItem.DateItem
            }
            TYPE_TRANSACTION -> {
                holder as TransactionViewHolder
                (getItem(position) as TransactionHistoryItem.ListItem).transactionItem.let { transaction ->
                    holder.bind(transaction)
                    // The listener is replaced on every bind, so a recycled holder reports the
                    // transaction it now shows.
                    holder.containerView.setOnClickListener {
                        onTransactionClick.invoke(transaction)
                    }
                }
            }
            TYPE_FAVOURITE -> {
                holder as FavouriteTransactionViewHolder
                (getItem(position) as TransactionHistoryItem.FavouriteItem).let { item ->
                    holder.containerView.findViewById<TextView>(R.id.textViewTransactionAmount).text =
                        item.favourite.amount

                    // Maps the favourite's topUpType string to a label, and the TopUp and Plan
                    // product keys both share the top-up label.
                    holder.containerView.findViewById<TextView>(R.id.textViewTransactionType).text =
                        when (item.favourite.topUpType) {
                            TransactionType.TopUp.type, TopUpProductType.TopUp.key, TopUpProductType.Plan.key -> {
                                R.string.label_transaction_top_up
                            }
                            TransactionType.BillPay.type -> {
                                R.string.label_transaction_bill_pay
                            }
                            else -> {
                                // An unmatched type gives null, so getString is skipped and the
                                // label text is set to null, which leaves it empty.
                                null
                            }
                        }?.let { holder.containerView.context.getString(it) }

                    // The contacts are queried only with permission, and without it the row takes
                    // the msisdn branch below.
                    val contactInfo = if (holder.containerView.context.checkReadContactsPermission()) {
                        ContactUtil.extractContactInfo(
                            holder.containerView.context,
                            item.favourite.msisdn
                        )
                    } else {
                        null
                    }

                    if (contactInfo != null) {
                        // When both names are non-blank, the initials are the first character of
                        // each, so "Ana" and "Lee" give "AL". Otherwise the first name, or failing
                        // that the last name, is passed through toInitials.
                        val initials = if (contactInfo.getFirstNameFormatted().isNotBlank() && contactInfo.getLastNameFormatted().isNotBlank()) {
                            String.format(
                                "%s%s",
                                contactInfo.getFirstNameFormatted().first(),
                                contactInfo.getLastNameFormatted().first()
                            )
                        } else {
                            if (contactInfo.getFirstNameFormatted().isNotBlank()) {
                                contactInfo.getFirstNameFormatted()
                            } else {
                                contactInfo.getLastNameFormatted()
                            }.toInitials()
                        }

                        // A contact photo takes priority, and the dark grey circle is set only
                        // when there is no photo and initials is non-blank.
                        if (contactInfo.photoUri.isNullOrBlank().not()) {
                            holder.containerView.findViewById<AppCompatImageView>(R.id.imageViewContact)
                                .setImageBitmap(
                                    Uri.parse(contactInfo.photoUri).toBitmap(holder.containerView.context)
                                )
                        } else if (initials.isNotBlank()) {
                            holder.containerView.findViewById<AppCompatImageView>(R.id.imageViewContact)
                                .setImageResource(R.drawable.circular_shape_dark_grey)
                        }

                        holder.containerView.findViewById<TextView>(R.id.textViewReceiver).text =
                            contactInfo.getFullName()
                    } else {
                        // Without contact info, the raw msisdn is shown as the receiver along with
                        // the placeholder avatar.
                        holder.containerView.findViewById<TextView>(R.id.textViewReceiver).text =
                            item.favourite.msisdn

                        holder.containerView.findViewById<AppCompatImageView>(R.id.imageViewContact)
                            .setImageResource(R.drawable.ic_person_placeholder_circle)
                    }

                    // Every favourite row gets the favourite status icon, whatever the contact
                    // lookup found.
                    holder.containerView.findViewById<AppCompatImageView>(R.id.icoStatus).setImageResource(R.drawable.ic_status_favorite)

                    holder.containerView.setOnClickListener {
                        onFavouriteClick.invoke(item.favourite)
                    }
                }
            }
            else -> {
                throw IllegalArgumentException("ViewHolder is incorrect instance")
            }
        }
    }

    companion object {
        /**
         * These values must match TransactionHistoryItem's constants, because items report their
         * row type through typeItem.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_TRANSACTION = 1
        private const val TYPE_FAVOURITE = 2
    }
}
