/*
 * Wraps the rows of the choose-top-up list so that products and plan-type dividers can share one
 * list. It also supplies the DiffUtil callback that a ListAdapter uses to match old and new rows
 * by product id or by plan type.
 */
package com.midatia.international.feature.topup.choose.adapter

import androidx.recyclerview.widget.DiffUtil
import com.midatia.international.library.data.model.PlanType
import com.midatia.international.library.data.model.TopUpItem

sealed class TopUpItemCombined {

    data class Item(val topUpItem: TopUpItem) : TopUpItemCombined()
    data class Divider(val planType: PlanType) : TopUpItemCombined()

    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<TopUpItemCombined>() {
            // Rows of different kinds never match, and two Items whose withoutTax ids are both
            // null count as the same row.
            override fun areItemsTheSame(oldItem: TopUpItemCombined, newItem: TopUpItemCombined) : Boolean =
                when {
                    oldItem is Item && newItem is Item ->
                        oldItem.topUpItem.product.withoutTax.id == newItem.topUpItem.product.withoutTax.id
                    oldItem is Divider && newItem is Divider ->
                        oldItem.planType == newItem.planType
                    else -> false
                }

            // Content equality is the data class equals, so it relies on the wrapped value's own
            // equals.
            override fun areContentsTheSame(oldItem: TopUpItemCombined, newItem: TopUpItemCombined) : Boolean =
                oldItem == newItem
        }
    }
}
