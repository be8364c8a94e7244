/*
 * List adapter for add-on rows that holds product items and plan-type dividers, diffed with the
 * combined type's diff callback. Each submitted list decides whether preferred chips may show.
 * Every bound product row sends clicks to the supplied listener with its top-up item.
 */
package com.midatia.international.feature.topup.addons.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.midatia.international.feature.topup.choose.adapter.TopUpItemClickListener
import com.midatia.international.feature.topup.choose.adapter.TopUpItemCombined
import com.digicelgroup.topup.R

class AddonsAdapter(
   val clickListener: TopUpItemClickListener
) : ListAdapter<TopUpItemCombined, RecyclerView.ViewHolder>(TopUpItemCombined.diffUtil) {

   private var allowPreferred = true

   override fun getItemId(position: Int): Long =
      when (val item = getItem(position)) {
         is TopUpItemCombined.Item -> {
            // Items use the hash of their product id and dividers the hash of their plan type,
            // widened to Long.
            item.topUpItem.product.withoutTax.id.hashCode()
         }
         is TopUpItemCombined.Divider -> {
            item.planType.hashCode()
         }
      }.toLong()

   /**
    * The when yields null for a divider, or for a holder that is not an AddonViewHolder, and that
    * null becomes the exception.
    */
   override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
      when (val item = getItem(position)) {
         is TopUpItemCombined.Item -> {
            (holder as? AddonViewHolder)?.let {
               with(item.topUpItem) {
                  it.bind(this, this.lastUsed, allowPreferred)
               }

               holder.itemView.setOnClickListener {
                  clickListener.onItemSelected(item.topUpItem)
               }
            }
         }
         is TopUpItemCombined.Divider -> null
      } ?: throw IllegalArgumentException("ViewHolder is incorrect instance")

   // Preferred chips are only shown when none of the add-ons was used before
   override fun submitList(list: List<TopUpItemCombined>?) {
      super.submitList(list)
      // A null list counts as empty and allows chips. Example: with items A and B where only B was
      // last used, the flag becomes false.
      if (list.orEmpty().filterIsInstance<TopUpItemCombined.Item>().isEmpty()) {
         allowPreferred = true
      } else if (list.orEmpty().filterIsInstance<TopUpItemCombined.Item>().any { it.topUpItem.lastUsed }) {
         allowPreferred = false
      } else allowPreferred = true
   }

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
      AddonViewHolder(
         LayoutInflater.from(parent.context).inflate(
            R.layout.list_item_plan,
            parent,
            false
         )
      )
}
