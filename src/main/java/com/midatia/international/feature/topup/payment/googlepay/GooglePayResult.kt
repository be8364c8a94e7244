/*
 * Holds the outcome type of a Google Pay attempt and an optional token.
 */
package com.midatia.international.feature.topup.payment.googlepay

data class GooglePayResult(val type: GooglePayResultType, val token: String? = null)
