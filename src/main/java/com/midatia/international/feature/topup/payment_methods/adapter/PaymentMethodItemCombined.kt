/*
 * Defines the three kinds of row in the payment method list and the diff callback ListAdapter uses
 * to compare old and new lists. Items count as the same row only when both are the same subtype
 * and their wrapped values are equal.
 */
package com.midatia.international.feature.topup.payment_methods.adapter

import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil
import com.midatia.international.library.data.model.CardItem
import com.midatia.international.library.data.model.PaymentOptionItem

sealed class PaymentMethodItemCombined {
    data class NewPaymentOption(val paymentOption: PaymentOptionItem) : PaymentMethodItemCombined()
    data class SavedPaymentOption(val card: CardItem): PaymentMethodItemCombined()
    data class Divider(@StringRes val titleRes: Int) : PaymentMethodItemCombined()

    companion object {
        @JvmField
        val diffUtil = object : DiffUtil.ItemCallback<PaymentMethodItemCombined>() {
            override fun areItemsTheSame(
                oldItem: PaymentMethodItemCombined,
                newItem: PaymentMethodItemCombined
            ): Boolean {
                // Identity compares the whole wrapped value with equals, so any change that alters
                // equals is seen as a removal plus an insertion rather than an in-place update.
                return when {
                    oldItem is NewPaymentOption && newItem is NewPaymentOption -> {
                        oldItem.paymentOption == newItem.paymentOption
                    }
                    oldItem is SavedPaymentOption && newItem is SavedPaymentOption -> {
                        oldItem.card == newItem.card
                    }
                    oldItem is Divider && newItem is Divider -> {
                        oldItem.titleRes == newItem.titleRes
                    }
                    else -> {
                        // Items of different subtypes are never the same row.
                        false
                    }
                }
            }

            override fun areContentsTheSame(
                oldItem: PaymentMethodItemCombined,
                newItem: PaymentMethodItemCombined
            ): Boolean {
                // Data-class equality compares the wrapped value, which areItemsTheSame has
                // already found equal.
                return oldItem == newItem
            }
        }
    }
}
