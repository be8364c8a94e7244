/*
 * Fills one RecyclerView product row from a TopUpItem: the local amount including fee, the source
 * amount with or without fee, an optional chip label, and the row's selected state.
 */
package com.midatia.international.feature.topup.choose.top_up

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.midatia.international.feature.topup.choose.adapter.TopUpProductViewHolder
import com.midatia.international.library.data.model.TopUpItem
import com.midatia.international.library.data.util.toMoneyFormat
import com.digicelgroup.topup.R

class TopUpViewHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), TopUpProductViewHolder {

    override fun bind(
        item: TopUpItem,
        isLastUsed: Boolean,
        isMostPopular: Boolean
    ) {
        val product = item.product
        val localAmountText = item.product.withoutTax.localAmountIncFee.toDouble()
            .toMoneyFormat(product.localCurrency)

        // Without the fee, sourceAmountExcFee may be null, so the safe calls pass null on as the
        // source text instead of failing.
        val sourceAmountText = when {
            item.shouldIncludeFee -> item.product.withoutTax.sourceAmountIncFee.toDouble()
                .toMoneyFormat(product.sourceCurrency)
            else -> item.product.withoutTax.sourceAmountExcFee
                ?.toDouble()
                ?.toMoneyFormat(product.sourceCurrency)
        }

        containerView.findViewById<TextView>(R.id.textViewLocalAmount).text = localAmountText
        containerView.findViewById<TextView>(R.id.textViewSourceAmount).text = sourceAmountText
        // Last used but not most popular gives the last-used label. Most popular needs not last
        // used and a preferred product. Both flags true, or neither, gives no chip.
        val chipTextRes = when {
            isLastUsed && !isMostPopular -> R.string.topup_select_product_item_last_used
            !isLastUsed && isMostPopular && product.preferred -> R.string.topup_select_product_item_most_popular
            else -> null
        }

        chipTextRes?.let {
            containerView.findViewById<TextView>(R.id.chipTextView).text =
                containerView.context.getString(it)
        }
        // Visibility is set on every bind so that a recycled holder never keeps a chip from an
        // earlier row.
        containerView.findViewById<TextView>(R.id.chipTextView).visibility = when {
            chipTextRes != null -> View.VISIBLE
            else -> View.GONE
        }

        itemView.isSelected = item.isSelected
    }
}
