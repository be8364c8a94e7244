/*
 * Converts amounts between two exchange rates when one side has rate 1.0. Any other pair throws.
 */
package com.midatia.international.library.data.util

import com.midatia.international.library.data.model.bill_pay.ExchangeRate

object ExchangeRateUtil {

    fun convert(amount: Double, from: ExchangeRate, to: ExchangeRate) =
        when {
            from == to -> amount
            from.rate == 1.0 -> {
                // For example, 100 with to.rate 20.0 gives 5.0.
                amount / to.rate
            }
            to.rate == 1.0 -> {
                from.rate * amount
            }
            else -> throw IllegalArgumentException(
                "Unable to convert from ${from.rate}(${from.currency}) to ${to.rate}(${to.currency})"
            )
        }
}
