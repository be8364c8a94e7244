/*
 * Formats Double values as money strings with one lazily created shared formatter.
 */
package com.midatia.international.library.data.util

import java.text.NumberFormat
import java.util.Locale

/**
 * US-formatted number with exactly two fraction digits.
 */
val numberFormat: NumberFormat by lazy {
    (NumberFormat.getInstance(Locale.US)).apply {
        minimumFractionDigits = 2
        maximumFractionDigits = 2
    }
}

/**
 * Only USD gets a leading dollar sign. For example, 1234.5 gives "$1,234.50 USD", "1,234.50 EUR"
 * for EUR or any other code, and "1,234.50" for null.
 */
fun Double.toMoneyFormat(currency: String? = null): String = when (currency) {
    "USD" -> "\$${numberFormat.format(this)} $currency"
    "EUR" -> "${numberFormat.format(this)} $currency"
    null -> numberFormat.format(this)
    else -> "${numberFormat.format(this)} $currency"
}
