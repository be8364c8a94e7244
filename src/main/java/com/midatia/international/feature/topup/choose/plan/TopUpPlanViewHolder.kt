/*
 * Binds one plan row in the choose-plan list: the money-formatted local and source amounts without
 * fees, the plan name, and a chip shown only for preferred products. A selected row also sets the
 * source amount to the default text colour.
 */
package com.midatia.international.feature.topup.choose.plan

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.midatia.international.feature.topup.choose.adapter.TopUpProductViewHolder
import com.midatia.international.library.data.model.TopUpItem
import com.midatia.international.library.data.util.toMoneyFormat
import com.digicelgroup.topup.R

class TopUpPlanViewHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView),
    TopUpProductViewHolder {

    /**
     * All three texts are set on each bind because RecyclerView reuses holders, and a null amount
     * leaves its text null.
     */
    override fun bind(item: TopUpItem, isFirst: Boolean, isLast: Boolean) {
        val product = item.product

        val localAmount = item.product.withoutTax.localAmountExcFee?.toDouble()?.toMoneyFormat(
            product.localCurrency
        )
        val sourceAmount = item.product.withoutTax.sourceAmountExcFee?.toDouble()?.toMoneyFormat(
            product.sourceCurrency
        )

        containerView.findViewById<TextView>(R.id.textViewLocalAmount).text = localAmount
        containerView.findViewById<TextView>(R.id.textViewSourceAmount).text = sourceAmount
        containerView.findViewById<TextView>(R.id.textViewPlanName).text = product.displayName

        val textView = containerView.findViewById<TextView>(R.id.chipTextView)
        // GONE rather than INVISIBLE, so the chip takes no space when it is hidden.
        textView.visibility = if (product.preferred) View.VISIBLE else View.GONE

        if (item.isSelected) {
            // Add all the plan attributes to a string builder.
            val stringBuilder = StringBuilder()
            product.displayAttributes?.forEach { attribute ->
                stringBuilder.append("$attribute \n")
            }

            val color = ContextCompat.getColor(containerView.context, R.color.text_default)
            containerView.findViewById<TextView>(R.id.textViewSourceAmount)
                .setTextColor(color)
        }
    }
}
