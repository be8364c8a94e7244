/*
 * Fills one plan-layout row from an add-on product. It formats the local and source amounts, both
 * without tax and fee, in their own currencies, and shows the display name. The preferred chip
 * appears only when the adapter allows it. For a selected item, the source amount is also
 * recoloured to the default text colour.
 */
package com.midatia.international.feature.topup.addons.adapter

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.midatia.international.feature.topup.choose.adapter.TopUpProductViewHolder
import com.midatia.international.library.data.model.TopUpItem
import com.midatia.international.library.data.util.toMoneyFormat
import com.digicelgroup.topup.R
import kotlinx.android.synthetic.main.list_item_plan.*

internal class AddonViewHolder(
   override val containerView: View
) : RecyclerView.ViewHolder(containerView), TopUpProductViewHolder {
   override fun bind(item: TopUpItem, lastUsed: Boolean, allowPreferred: Boolean) {
      item.product.apply {
         // A missing amount gives null instead of a formatted zero, so the row shows no text for
         // it.
         val localAmount = withoutTax.localAmountExcFee?.let { it.toDouble().toMoneyFormat(localCurrency) }
         val sourceAmount = withoutTax.sourceAmountExcFee?.let {
            it.toDouble().toMoneyFormat(sourceCurrency)
         }
         containerView.apply {
            textViewLocalAmount.text = localAmount
            textViewSourceAmount.text = sourceAmount
            textViewPlanName.text = displayName
            // The chip needs both the product's preferred flag and the list-wide permission passed
            // in by the adapter.
            chipTextView.isVisible = preferred && allowPreferred

            if (item.isSelected) {
               val details = StringBuilder()

               displayAttributes?.forEach {
                  details.append("$it \n")
               }

               textViewSourceAmount.setTextColor(
                  ContextCompat.getColor(
                     context,
                     R.color.text_default
                  )
               )
            }
         }
      }
   }
}
